/*
 * Copies changed values from an updated euro table row into the matching controls of a displayed
 * cell. For each control in the cell it scans all updated columns and pairs the control with the
 * column whose index model names the same table column and row. If the control names match and the
 * values differ, it copies value, plausis and due state. It then marks the control, the cell, the
 * block and the row input model's first paragraph as updated.
 */
package de.priraria.steuerphone2020.feature.dialog_input.viewmodel

import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.UpdateStatus
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.BaseBlockModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.BlockModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.CellModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.EuroTableEditRowInputModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.EuroTableEditRowModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.isSameTableColRow

// will be called for the entire row for all cols
internal class UpdateEuroTableRowCellAction(
  private val currentBlock: BaseBlockModel,
  private val updatedEuroTableRowInputModel: EuroTableEditRowModel,
  private val rowIndex: Int,
  private val currentEuroTableRowInputModel: EuroTableEditRowInputModel
) : (CellModel) -> Unit {
  override fun invoke(currentCell: CellModel) {
    for (cellControl in currentCell.controls) {
      // search data which is the same row and column in updated data cells
      updatedEuroTableRowInputModel.cols?.forEach { col ->
        currentEuroTableRowInputModel.isUpdated = true
        col.control?.let { updatedControl ->
          val newCol = cellControl.indexModel.isSameTableColRow(updatedControl.indexModel)
          if (newCol) {
            val areSameControlName = updatedControl.name == cellControl.name
            if (areSameControlName && updatedControl.value != cellControl.value) {
              cellControl.updateState = UpdateStatus.UPDATED
              (currentBlock as? BlockModel)?.updateState = UpdateStatus.UPDATED
              currentCell.updateState = UpdateStatus.UPDATED
              currentEuroTableRowInputModel.paragraphs.first().updateState = UpdateStatus.UPDATED
              cellControl.value = updatedControl.value
              cellControl.plausis = updatedControl.plausis
              cellControl.dueState = updatedControl.dueState
            } else {
              // A control at the same position whose name differs or whose value is equal has its
              // update flag cleared.
              cellControl.updateState = null
            }
          }
        }
      }
    }
  }
}
