package de.priraria.steuerphone2020.feature.dialog_input.view.control.model

//row index of the empty row
const val EURO_TABLE_EDIT_EMPTY_ROW_INDEX = -1
//row index of the sum row
const val EURO_TABLE_EDIT_SUM_ROW_INDEX = -2
//tag of the view container
const val EURO_TABLE_EDIT_VIEW_CONTAINER_TAG = "EURO_TABLE_EDIT_VIEW_CONTAINER_TAG"


/**
 * True only when exactly one row remains after dropping the empty and sum rows, and that row
 * equals the empty row. A non-list value counts as no rows.
 */
fun EuroTableEditModel.hasOnlyEmptyValueRow(): Boolean {
    val filteredRows = (this.value as? List<EuroTableEditRowModel>)?.filter {
        !it.isEmptyRow && !it.isSumRow
    } ?: emptyList()
    return filteredRows.size == 1 && filteredRows.first().equalsEmptyRow == true
}

const val DIRECT_INPUT_LABEL_TAG = "directInputLabelTag"
const val DIRECT_INPUT_EURO_EDIT_TAG = "directInputEuroEditTag"
