/*
 * Holds a row of cells, with its back reference to the table kept in a transient field.
 */
package de.priraria.core.network.api.modules.dialog.entities

data class DataTableRow(
    val cells: List<DataTableCell>? = null,
    @Transient val dataTable: DataTable? = null
)
