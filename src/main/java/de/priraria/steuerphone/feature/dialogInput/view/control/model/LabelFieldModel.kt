/*
 * Holds label text with necessary-symbol and in-control flags; the in-control flag defaults to
 * false.
 */
package de.priraria.steuerphone.feature.dialogInput.view.control.model

data class LabelFieldModel(
    val value: String,
    val showNecessarySymbol: Boolean,
    val showLabelInControl: Boolean = false,
)
