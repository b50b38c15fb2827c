package de.priraria.steuerphone2020.feature.dialog_input.view.control.model

const val TABLE_VIEW_EMPTY_ROW_INDEX = -1
const val TABLE_VIEW_SUM_ROW_INDEX = -2

@Suppress("UNCHECKED_CAST")
fun TableViewModel.hasOnlyEmptyValueRow() = (value as? List<TableViewRowModel>)?.filter {
    !it.isEmptyRow && !it.isSumRow
}?.let {
    it.size == 1 && it[0].equalsEmptyRow == true
} ?: false
