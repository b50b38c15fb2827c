/*
 * Wraps one nullable DataTableRow as the model of a cell.
 */
package de.priraria.core.network.api.modules.dialog.entities

data class DataTableRowCellModel(
        val cellModel: DataTableRow?
)
