package de.priraria.steuerphone2020.feature.dialog_input.repository.model_result

/**
 * ControlResultData aus der ControlServer API
 *
 *
 * DataTable aus dem JSONString
 */

data class DataTable(
    val name: String? = null,
    val sortColumn: String? = null,
    val title: String? = null,
    val columnHeader: MutableList<ColumnHeaderText>? = null,
    val openAfterRefill: Boolean? = null,
    val hideColumns: MutableList<HideColumn>? = null,
    val rows: MutableList<DataTableRow>? = null,
    val activeRows: MutableList<DataTableRow>? = null,
    val multiCellDataTable: Boolean? = null,
    val sortColumnId: Int? = null
)
