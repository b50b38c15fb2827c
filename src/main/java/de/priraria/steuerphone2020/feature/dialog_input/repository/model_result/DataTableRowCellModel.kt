/*
 * Wraps a single, possibly null, table row as a cell model.
 */
package de.priraria.steuerphone2020.feature.dialog_input.repository.model_result

data class DataTableRowCellModel (val cellModel: DataTableRow?) {}
