/*
 * One table row: its cells plus a back-reference to the owning table, whose backing field is
 * marked transient.
 */
package de.priraria.steuerphone2020.feature.dialog_input.repository.model_result

data class DataTableRow(
    val cells: List<DataTableCell>? = null,
    @Transient
    val dataTable: DataTable? = null
)
{
}
