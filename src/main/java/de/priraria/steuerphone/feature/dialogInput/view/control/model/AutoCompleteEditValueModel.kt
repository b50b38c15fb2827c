/*
 * Holds one autocomplete value as an ordered list of cell models.
 */
package de.priraria.steuerphone.feature.dialogInput.view.control.model

data class AutoCompleteEditValueModel(
    val cells: List<AutocompleteEditValueCellModel>
)
