/*
 * Holds an optional list of combo box entries, null by default.
 */
package de.priraria.steuerphone.feature.dialogInput.view.control.model

data class DataTableCellsEuroTableEditFk(var cells: List<ComboBoxChoiceModel>? = null)
