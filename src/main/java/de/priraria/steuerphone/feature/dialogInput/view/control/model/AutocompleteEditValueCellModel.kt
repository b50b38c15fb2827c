/*
 * Pairs a value of any type with optional display text.
 */
package de.priraria.steuerphone.feature.dialogInput.view.control.model

data class AutocompleteEditValueCellModel(
    val value: Any?,
    val text: String?
)
