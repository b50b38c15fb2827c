package de.priraria.steuerphone2020.feature.dialog_input.viewmodel

import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.BaseControlModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.CellModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.DialogInputModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.forEachCell

// executed when row was updated, this nested lambda updates all controls
internal class UpdateTableViewRowAction(
  private val viewModel: DialogInputViewModel,
  private val rowIndex: Int,
  private val dialogInputModel: DialogInputModel,
  private val tableViewName: String
) : (CellModel) -> Unit {
  override fun invoke(cellModel: CellModel) {
    cellModel.controls.forEach { control ->
      // exec only for controls in the updated table row
      if (control.indexModel.tableRowIndex != null && control.indexModel.tableRowIndex == rowIndex) {
        dialogInputModel.paragraphs.forEach { paragraph ->
          val dialogInputModels = paragraph.baseBlocks
          // For each matching control every cell of the whole dialog is visited.
          dialogInputModels.forEach { it.forEachCell { forEachRowCell(it, control) } }
        }
      }
    }
  }

  /**
   * Passes every control of the given cell together with the row control and its index model
   * to the view model for updating.
   */
  private fun forEachRowCell(cell: CellModel, rowControl: BaseControlModel) {
    // Every control gets the row control's index model, not its own.
    cell.controls.forEach { cellControl ->
      viewModel.updateTableViewControl(cellControl, rowControl, tableViewName, rowControl.indexModel)
    }
  }
}
