/*
 * Request body for running a named control's action on a dialog path.
 */
package de.priraria.steuerphone2020.feature.dialog_input.repository.model_action

import de.priraria.steuerphone2020.global.util.SerializeNull

/**
 * Only controlName and dialogPath are required; the three flags default to true, and parameter and
 * action default to null.
 */
data class ExecuteAction(
    val controlName: String,
    val dialogPath: String,
    val responseOnlyChanges: Boolean = true,
    val calculateTaxAmount: Boolean = true,
    @SerializeNull
    val parameter: Any? = null,
    val checkPostEdit: Boolean = true,
    val action: String? = null
)
