/*
 * Decides whether a euro table was edited by comparing each row's control values, column by
 * column, with the table's empty template row.
 */
package de.priraria.steuerphone2020.feature.dialog_input.viewmodel

import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.EuroTableEditModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.EuroTableEditRowModel

/**
 * Check if at least one euro table row cell value is different from the empty row
 */
internal object EuroTableChangeCheck : (EuroTableEditModel) -> Boolean {
  override fun invoke(euroTable: EuroTableEditModel): Boolean {
    var rowChanged = false
    val emptyRow = euroTable.emptyRow
    // A value that is not a list counts as having no rows, so the result is false.
    val rowValues = euroTable.value as? List<*>
    if (rowValues != null) {
      for (rowModel in rowValues.filterIsInstance(EuroTableEditRowModel::class.java)) {
        rowModel.cols?.forEachIndexed { i, col ->
          val currentControlValue = col.control?.value
          val emptyControlValue = emptyRow?.cols?.get(i)?.control?.value
          // In a static table column 0 is skipped, so a differing first column alone never counts
          // as a change; without an empty row, any non-null value counts.
          val changed = if (euroTable.isStaticTable) {
            i != 0 && currentControlValue != emptyControlValue
          } else {
            currentControlValue != emptyControlValue
          }
          if (changed) {
            rowChanged = true
          }
        }
      }
    }
    return rowChanged
  }
}
