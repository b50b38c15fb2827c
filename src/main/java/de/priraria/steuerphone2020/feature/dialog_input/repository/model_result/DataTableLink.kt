/*
 * Describes a data table: its title, column headers, sort column, rows and where a selected row is
 * written into controls.
 */
package de.priraria.steuerphone2020.feature.dialog_input.repository.model_result

data class DataTableLink (
    val sortColumn: String? = null,
    val title: String? = null,
    val columnHeader: List<ColumnHeaderText>? = null,
    val openAfterRefill: Boolean? = null,
    val writeSelectionInControls: List<WriteSelectionInControl>? = null,
    val sortColumnId: Int? = null,
    val rows: List<DataTableRow>? = null
)
{

    /**
     * Reads fromCol of the first write-selection entry; a null or empty list, or a null fromCol,
     * yields 0.
     */
    fun getFromColIndex() : Int
    {
        if (writeSelectionInControls == null || writeSelectionInControls.isEmpty())
            return 0

        var fromCol = writeSelectionInControls[0].fromCol ?: return 0
        return fromCol.toInt()
    }
}
