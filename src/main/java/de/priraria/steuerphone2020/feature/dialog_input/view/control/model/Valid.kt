/*
 * Pairs a validity flag with an optional message that defaults to null.
 */
package de.priraria.steuerphone2020.feature.dialog_input.view.control.model

data class Valid(
        val isValid: Boolean,
        val msg: String? = null
)
