/*
 * Cell models for one row, with its index and new-row flag. All three default to null.
 */
package de.priraria.core.network.api.modules.dialog.entities

data class RowGroupRowModel(
    val rowIndex: Int? = null,
    val newRow: Boolean? = null,
    val cols: List<BaseCellModel>? = null,
)
