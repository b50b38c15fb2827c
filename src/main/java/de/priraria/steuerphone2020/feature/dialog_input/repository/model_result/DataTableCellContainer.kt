/*
 * Wraps a nullable list of cells that callers may replace wholesale.
 */
package de.priraria.steuerphone2020.feature.dialog_input.repository.model_result

data class DataTableCellContainer(var cells: List<DataTableCell>?)
