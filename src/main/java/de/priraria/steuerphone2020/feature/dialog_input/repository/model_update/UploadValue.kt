package de.priraria.steuerphone2020.feature.dialog_input.repository.model_update

import de.priraria.steuerphone2020.global.util.SerializeNull

/**
 * @param controlName die Id des Controls das einen Wert geändert hat
 * @param dialogPath der Pfad des Dialogs, in dem das Control ist;
 */
data class UploadValue(
    val controlName: String,
    val dialogPath: String,
    val responseOnlyChanges: Boolean = false,
    val calculateTaxAmount: Boolean = true,
    @SerializeNull
    val value: Any?,
    val checkPostEdit: Boolean = true,

    val action: String? = null
)
