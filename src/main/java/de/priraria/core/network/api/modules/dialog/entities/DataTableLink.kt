package de.priraria.core.network.api.modules.dialog.entities

/**
 * Only the first writeSelectionInControls entry feeds fromColIndex; any later entries are ignored
 * there.
 */
data class DataTableLink(
    val sortColumn: String? = null,
    val title: String? = null,
    val columnHeader: List<ColumnHeader>? = null,
    val openAfterRefill: Boolean? = null,
    val writeSelectionInControls: List<WriteSelectionInControl>? = null,
    val sortColumnId: Int? = null,
    val rows: List<DataTableRow>? = null
) {
    /** Column index taken from the first selection entry, 0 if there is none. */
    val fromColIndex: Int
        get() = writeSelectionInControls?.getOrNull(0)?.fromCol?.toInt() ?: 0

}
