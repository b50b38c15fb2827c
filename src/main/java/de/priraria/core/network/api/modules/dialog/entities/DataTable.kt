/*
 * Holds one dialog table: its rows and active rows, column headers, hidden columns and sort
 * settings, with every field nullable and defaulting to null.
 */
package de.priraria.core.network.api.modules.dialog.entities

data class DataTable(
    val name: String? = null,
    val sortColumn: String? = null,
    val title: String? = null,
    val columnHeader: List<ColumnHeader>? = null,
    val openAfterRefill: Boolean? = null,
    val hideColumns: List<HideColumn>? = null,
    val rows: List<DataTableRow>? = null,
    val activeRows: List<DataTableRow>? = null,
    val multiCellDataTable: Boolean? = null,
    val sortColumnId: Int? = null,
)
