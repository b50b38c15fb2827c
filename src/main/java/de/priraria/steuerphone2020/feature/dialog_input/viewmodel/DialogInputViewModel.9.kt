package de.priraria.steuerphone2020.feature.dialog_input.viewmodel

import androidx.lifecycle.MutableLiveData
import de.priraria.steuerphone2020.feature.dialog_input.IDialogInputViewModel
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.BlockResult
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.CellResult
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.DialogResult_V_1_0
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.ParagraphResult
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.UpdateStatus
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.getAllControlsFromBlock
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.isSubButtonControl
import de.priraria.steuerphone2020.feature.dialog_input.view.check_dialog.TextInfoModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.BaseControlModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.BlockModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.BlockRowModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.CellModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.DialogInputModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.EuroTableEditInputOverViewModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.EuroTableEditRowInputModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.EuroTableEditRowModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.ParagraphModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.SubButtonModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.TableViewInputModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.TableViewRowModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.forEachCell
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.getEuroTableControl
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.getState
import de.priraria.steuerphone2020.feature.refund.viewmodel.RefundViewModel
import de.priraria.steuerphone2020.global.network.model.TextInfoResult

// View model for the dialog input screens: maps dialog results to text info and sub button
// models, and builds and updates the table view and euro table rows.
class DialogInputViewModel : RefundViewModel(),
    IDialogInputViewModel {

    private var dialogInputModel: DialogInputModel? = null
    internal val dialogLiveData = MutableLiveData<DialogInputModel>()
    internal val tableViewLiveData = MutableLiveData<TableViewInputModel>()
    /**
     * Source of the euro-table rows that createTableRowForEuroTableEdit reads.
     */
    private val euroTableOverViewLiveData = MutableLiveData<EuroTableEditInputOverViewModel>()
    internal val euroTableRowInputLiveData = MutableLiveData<EuroTableEditRowInputModel>()


    private fun mapTextInfoResult(textInfo: TextInfoResult?): TextInfoModel? {
        if(textInfo == null) return null

        // Each missing text becomes an empty string, so the model never holds null texts. A null
        // result maps to null.
        var textInfoModel = TextInfoModel(textInfo.title?.let { it }?:"",
                textInfo.description?.let { it }?:"",
                textInfo.question?.let { it }?:"",
                textInfo.buttonText1?.let { it }?:"",
                textInfo.buttonText2?.let { it }?:"",
                textInfo.inputLabel?.let { it }?:"")
        return textInfoModel

    }
    private fun shouldRedrawDialog(paragraphs: List<ParagraphResult>?): Boolean {
        // A null list means nothing to redraw.
        if(paragraphs == null ) return false

        for(p in paragraphs){
            // Any NEW or DELETED entry at any level, from paragraph down to control, returns true
            // at once. Other statuses never force a redraw.
            if(p.status == UpdateStatus.NEW || p.status == UpdateStatus.DELETED ){
                return true
            }

            p.blockRows?.forEach {
                if(it.status == UpdateStatus.NEW || it.status == UpdateStatus.DELETED ){
                    return true
                }

                it.blocks?.forEach {
                    if(it.status == UpdateStatus.NEW || it.status == UpdateStatus.DELETED ){
                        return true
                    }

                    it.cells?.forEach {
                        if (it.status == UpdateStatus.NEW || it.status == UpdateStatus.DELETED) {
                            return true
                        }

                        it.controls?.forEach {
                            if (it.status == UpdateStatus.NEW || it.status == UpdateStatus.DELETED) {
                                return true
                            }
                        }
                    }
                }
            }
        }
        return false
    }
    private fun getSubButtonModelForBlock(block: BlockResult): SubButtonModel? {
        // Only the first sub button control found in the block is used.
        val control = getAllControlsFromBlock(block).firstOrNull { it.isSubButtonControl() }

        control?.let{ control ->
            val targetDialogPath = control.targetDialogPath ?: control.pseudoDialogPath
            val appearance = control.appearance
            return SubButtonModel(
                    control.name,
                    control.dlgName,
                    targetDialogPath,
                    control.editingState,
                    control.showBeforeEditMessage,
                    appearance?.avoidNavigation,
                    appearance?.tooltip,
                    appearance?.stateInfo,
                    (control.type)
            )
        }
        return null
    }
    private fun updateSubButtonModelForBlock(cells: List<CellResult>?, oldSubButtonModel: SubButtonModel?): SubButtonModel? {

        cells?.forEach { cell ->
            cell.controls?.forEach { control ->
                if(control.isSubButtonControl()){
                    val targetDialogPath = control.targetDialogPath ?: control.pseudoDialogPath
                    // The path comes from targetDialogPath, else pseudoDialogPath, else the old
                    // model's path. Without the last fallback an update lacking both would drop
                    // the button's target.
                    val newTargetDialogPath = if(targetDialogPath != null){
                        control.targetDialogPath ?: control.pseudoDialogPath
                    }else{
                        oldSubButtonModel?.targetDialogPath
                    }

                    // Name, dlgName and editingState fall back to the old model.
                    // showBeforeEditMessage, appearance and type always take the new control's
                    // values, even when null.
                    return SubButtonModel(
                            control.name ?: oldSubButtonModel?.name,
                            control.dlgName ?: oldSubButtonModel?.dlgName,
                            newTargetDialogPath,
                            control.editingState ?: oldSubButtonModel?.editingState,
                            control.showBeforeEditMessage,
                            control.appearance?.avoidNavigation,
                            control.appearance?.tooltip,
                            control.appearance?.stateInfo,
                            control.type)
                }
            }
        }
        // When no cell holds a sub button control, or cells is null, the previous model is kept
        // unchanged.
        return oldSubButtonModel

    }

    private fun getTableViewAndParentParagraph(tableView: String, dialog: DialogInputModel?): Pair<BaseControlModel, ParagraphModel>? {

        // Paragraphs are searched in order and the first control with this name wins. Base blocks
        // that are neither BlockModel nor BlockRowModel are skipped, and a null dialog gives null.
        dialog?.paragraphs?.forEach { paragraph ->
            paragraph.baseBlocks.forEach { baseBlock ->
                if(baseBlock is BlockModel){
                    baseBlock.cells.forEach { cell ->
                        cell.controls.forEach { control ->
                            if(control.name == tableView){
                                return Pair(control, paragraph)
                            }
                        }
                    }
                }else if(baseBlock is BlockRowModel){
                    baseBlock.blocks?.forEach { block ->
                        block.cells.forEach { cell ->
                            cell.controls.forEach { control ->
                                if(control.name == tableView){
                                    return Pair(control, paragraph)
                                }
                            }
                        }
                    }
                }
            }
        }

        return null
    }



    /**
     * Builds a paragraph holding one euro-table row, with one block per column and one cell per
     * block. Returns null when no overview model is set or the control value is not a list. If no
     * row has rowIndex, the paragraph has no blocks.
     */
    private fun createTableRowForEuroTableEdit(rowIndex: Int, currentRowCount: Int? = null): ParagraphModel? {

        euroTableOverViewLiveData.value?.let { euroTableOverViewInputModel ->
            val euroTableControl = euroTableOverViewInputModel.getEuroTableControl()

            (euroTableControl?.value as? List<*>)?.filterIsInstance<EuroTableEditRowModel>()?.let {
                val listOfRows = it

                val controlsOfSpecificRow = mutableListOf<BaseControlModel>()

                listOfRows.forEach { row ->
                    if (row.rowIndex == rowIndex) {

                        // The placeholder row for a new entry has index -1. It is renumbered to
                        // currentRowCount in place, and so are its columns' tableRowIndex values,
                        // so later lookups by the real index find this same row.
                        if(rowIndex == -1 && currentRowCount != null){
                            //set new row index
                            row.rowIndex = currentRowCount
                            row.cols?.forEach {
                                it.control?.indexModel?.tableRowIndex = currentRowCount
                            }
                        }

                        row.cols?.forEach { col ->
                            col.control?.let {
                                controlsOfSpecificRow.add(it)
                            }

                        }
                    }
                }

                val cells = mutableListOf<CellModel>()
                controlsOfSpecificRow.forEach { control ->
                    cells.add(CellModel(arrayListOf(control),
                            null, 0))
                }
                val blocks = mutableListOf<BlockModel>()
                cells.forEach { cell ->
                    blocks.add(BlockModel(arrayListOf(cell),
                            null, 0, 0, null, "",
                            null,null,
                            null, null, 0, null))
                }

                // A missing label gives an empty title. The state is derived from the new blocks
                // and the overview's editingState.
                val paragraph = ParagraphModel(0, blocks, euroTableControl?.label?.value?:"",
                        null, blocks.getState(euroTableOverViewInputModel.editingState))
                paragraph.baseBlocks = blocks
                paragraph.index = 0

                return paragraph

            }
        }
        return null
    }

    /**
     * Returns null when the table control is not found in the dialog or its value is not a list of
     * rows.
     */
    private fun createTableRowForTableView(tableView: String, rowIndex: Int, currentRowCount: Int? = null): ParagraphModel? {

        getTableViewAndParentParagraph(tableView, dialogLiveData.value)?.let{ tableViewAndParent ->
            val tableControl = tableViewAndParent.first

            (tableControl.value as? List<*>)?.filterIsInstance<TableViewRowModel>()?.let {
                val listOfRows = it

                val controlsOfSpecificRow = mutableListOf<BaseControlModel>()

                listOfRows.forEach { row ->
                    if (row.rowIndex == rowIndex) {

                        // The placeholder row (-1) gets currentRowCount as its index, both on the
                        // row and on each column control's tableRowIndex, so later updates by
                        // index match it.
                        if(rowIndex == -1 && currentRowCount != null){
                            //set new row index
                            row.rowIndex = currentRowCount
                            row.colControls?.forEach {
                                it.indexModel?.tableRowIndex = currentRowCount
                            }
                        }
                        controlsOfSpecificRow.addAll(row.colControls)
                    }
                }

                val cells = mutableListOf<CellModel>()
                controlsOfSpecificRow.forEach { control ->
                    cells.add(CellModel(arrayListOf(control),
                            null, 0))
                }
                val blocks = mutableListOf<BlockModel>()
                cells.forEach { cell ->
                    blocks.add(BlockModel(arrayListOf(cell),
                            null, 0, 0, null, dialogInputModel?.contextPath?:"",
                            null,null,
                            null, null, 0, null))
                }

                // This is the paragraph object found in the dialog model, not a copy, so replacing
                // its baseBlocks changes that paragraph in the dialog too.
                val paragraph = tableViewAndParent.second
                paragraph.baseBlocks = blocks
                paragraph.index = 0

                return paragraph

            }
        }
        return null
    }


    internal fun updateEuroTableEditRow(rowIndex: Int, updateValueResult: DialogResult_V_1_0, focusControl: Boolean): EuroTableEditRowInputModel? {
        val model = euroTableRowInputLiveData.value
        // This call updates an existing row, so the add-new-row flag is cleared. With no row input
        // model set, nothing changes and null is returned.
        model?.addNewRow = false
        model?.focusControl = focusControl

        val newControls = getEuroTableModelFromDialogResult(updateValueResult)

        (newControls?.value as? List<*>)?.filterIsInstance<EuroTableEditRowModel>()?.let {listOfRows ->

            listOfRows.forEach { row ->
                if (row.rowIndex == rowIndex && model != null) {

                    // Only the first paragraph's blocks are updated. Controls are matched to the
                    // row's columns by name, and controls without a match keep their old value.
                    model.paragraphs?.let{
                        val baseBlocks = it.first().baseBlocks
                        baseBlocks.forEach { block ->
                            block.forEachCell { cell ->
                                // take over the updated values of the row's columns
                                cell.controls.forEach { control ->
                                    row.cols?.firstOrNull { it.control?.name == control.name }?.control?.let { updatedControl ->
                                        control.value = updatedControl.value
                                    }
                                }
                            }
                        }
                    }

                }
            }

        }
        return model
    }

    internal fun updateTableViewRow(tableViewName: String, rowIndex: Int, dialogInputModel: DialogInputModel?, focusControl: Boolean): TableViewInputModel? {
        // The model is changed in place and not set on the LiveData again, so observers learn of
        // it only if the caller posts the returned value.
        tableViewLiveData.value?.let { model ->

            model.addNewRow = false
            model.focusControl = focusControl
            // Flags this as an update of the existing row, keeping the scroll position instead of
            // adding a row.
            model.restoreScrollState = true


            model.updated = true

            model.paragraphs.forEach {
                val baseBlocks = it.baseBlocks
                baseBlocks.forEach { block ->
                    block.forEachCell { cell ->
                        // take over the values of the matching row from the updated dialog
                        val tableControl = getTableViewAndParentParagraph(tableViewName, dialogInputModel)?.first
                        (tableControl?.value as? List<*>)?.filterIsInstance<TableViewRowModel>()
                                ?.firstOrNull { row -> row.rowIndex == rowIndex }
                                ?.colControls?.forEach { updatedControl ->
                                    cell.controls.forEach { control ->
                                        if (control.name == updatedControl.name) {
                                            // Only controls whose name matches a column of the row
                                            // with rowIndex take the new value. Rows or controls
                                            // without a match are left as they were.
                                            control.value = updatedControl.value
                                        }
                                    }
                                }
                    }
                }
            }
        }
        return tableViewLiveData.value
    }


}
