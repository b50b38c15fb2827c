/*
 * Result of a validity check: a flag plus an optional message that is null by default.
 */
package de.priraria.steuerphone.feature.dialogInput.view.control.model

data class Valid(
    val isValid: Boolean,
    val msg: String? = null
)
