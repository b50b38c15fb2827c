/*
 * One radio button: an optional label paired with an untyped value.
 */
package de.priraria.steuerphone2020.feature.dialog_input.view.control.model

data class RadioButtonModel (
        val label: String?,
        val value: Any?
)
