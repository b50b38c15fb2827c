/*
 * One row of a RowGroup: its index, a newRow flag and its BaseCellModel cells, all optional.
 */
package de.priraria.steuerphone2020.feature.dialog_input.repository.model_result

data class RowGroupRowModel(
    val rowIndex: Int? = null,
    val newRow: Boolean? = null,
    val cols: List<BaseCellModel>? = null
)
