/*
 * Holds the label text and two flags; showLabelInControl defaults to false.
 */
package de.priraria.steuerphone2020.feature.dialog_input.view.control.model

data class LabelFieldModel(
    val value: String,
    val showNecessarySymbol: Boolean,
    val showLabelInControl: Boolean = false,
)
