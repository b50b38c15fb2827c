@file:JvmName("TableViewModelKt")

package de.priraria.steuerphone.feature.dialogInput.view.control.model

const val TABLE_VIEW_SUM_ROW_INDEX = -2

const val TABLE_VIEW_EMPTY_ROW_INDEX = -1

/**
 * True only if exactly one row remains once empty and sum rows are dropped, and that row equals an
 * empty row. A null or non-list value gives false.
 */
fun TableViewModel.hasSingleEmptyValueRow(): Boolean {
    // Filter out the empty row and the sums row from the value (only if it is a list)
    val valueWithoutEmptyRow = (value as? List<TableViewRowModel>)?.filterNot {
        it.isEmptyRow || it.isSumRow
    } ?: mutableListOf()

    // Check if the value has a single empty row
    return valueWithoutEmptyRow.size == 1 && valueWithoutEmptyRow[0].equalsEmptyRow == true
}
