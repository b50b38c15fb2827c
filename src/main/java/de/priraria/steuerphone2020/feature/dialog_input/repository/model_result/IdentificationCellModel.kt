/*
 * Holds a mutable, nullable list of DataTableCell entries, null by default.
 */
package de.priraria.steuerphone2020.feature.dialog_input.repository.model_result

data class IdentificationCellModel(var cells: List<DataTableCell>? = null)
