/*
 * Holds the cells that make up one autocomplete value.
 */
package de.priraria.steuerphone2020.feature.dialog_input.view.control.model

/**
 * Order of cells is kept as given.
 */
data class AutoCompleteEditValueModel(
    val cells: List<AutocompleteEditValueCellModel>
)
