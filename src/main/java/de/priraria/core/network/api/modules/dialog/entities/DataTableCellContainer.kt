/*
 * Wraps a replaceable, nullable list of cells, which has no default value.
 */
package de.priraria.core.network.api.modules.dialog.entities

data class DataTableCellContainer(
    var cells: List<DataTableCell>?,
)
