/*
 * Classifies a euro table's rows, read by casting value, and defines its view tag and special row
 * indices.
 */
package de.priraria.steuerphone.feature.dialogInput.view.control.model

const val EURO_TABLE_EDIT_VIEW_CONTAINER_TAG = "EURO_TABLE_EDIT_VIEW_CONTAINER_TAG"
const val EURO_TABLE_EDIT_EMPTY_ROW_INDEX = -1
const val EURO_TABLE_EDIT_SUM_ROW_INDEX = -2

/**
 * Sum and empty rows are ignored; true only if exactly one row remains and its equalsEmptyRow is
 * true, e.g. [empty, row(true), sum] gives true; a null value gives false.
 */
fun EuroTableEditModel.hasSingleEmptyValueRow() =
    (value as? List<EuroTableEditRowModel>)
        ?.filterNot { it.isEmptyRow }
        ?.filterNot { it.isSumRow }
        ?.let { it.size == 1 && it[0].equalsEmptyRow == true }
        ?: false

fun EuroTableEditModel.hasValueRow(): Boolean {
    val emptyRow = emptyRow
    // Without an emptyRow template, any cell with a non-null value counts as a value row.
    val rows = (value as? List<*>)
        ?.filterIsInstance<EuroTableEditRowModel>()
        ?: return false

    var hasValueRow = false
    rows.forEach { row ->
        row.cols?.forEachIndexed { index, colModel ->
            val rowValue = colModel.control?.value
            val emptyRowValue = emptyRow?.cols?.get(index)?.control?.value
            if (isStaticTable && index == 0) {
                // Die erste Spalte einer statischen Tabelle wird nicht verglichen
            } else {
                if (rowValue != emptyRowValue) {
                    hasValueRow = true
                }
            }
        }
    }
    return hasValueRow
}

/**
 * Null and the text "null" both yield "", otherwise the tag is removed wherever it occurs.
 */
fun String?.removeEuroTableHelperTag(): String =
    if ("null" == this || this == null) "" else this.replace(EURO_TABLE_EDIT_VIEW_CONTAINER_TAG, "")

/**
 * A single empty value row counts as no user input, so the result is then an empty list.
 */
fun EuroTableEditModel.userAuthoredRows(): List<EuroTableEditRowModel> =
    (value as? List<EuroTableEditRowModel>)
        ?.takeUnless { hasSingleEmptyValueRow() }
        ?.filterIsInstance<EuroTableEditRowModel>()
        ?.filterNot { it.isSumRow }
        ?.filterNot { it.isEmptyRow }
        ?: emptyList()
