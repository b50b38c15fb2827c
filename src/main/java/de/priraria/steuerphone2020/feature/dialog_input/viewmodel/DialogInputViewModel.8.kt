package de.priraria.steuerphone2020.feature.dialog_input.viewmodel

import de.priraria.steuerphone2020.feature.dialog_input.IDialogInputViewModel
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.BlockResult
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.BlockRowResult
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.BreadcrumbNaviItemResult
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.CellResult
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.ControlResult
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.ControlTypeResult
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.ParagraphResult
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.UpdateStatus
import de.priraria.steuerphone2020.feature.dialog_input.view.check_dialog.CheckDialogModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.BaseControlModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.BlockModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.BlockRowModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.BreadcrumbNaviItemModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.CellModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.IndexModel
import de.priraria.steuerphone2020.feature.refund.viewmodel.RefundViewModel
import de.priraria.steuerphone2020.global.extensions.findFirstControlInNextCell
import de.priraria.steuerphone2020.global.network.model.CheckDialogResult_V_1_0

class DialogInputViewModel(
    private val controlMapper: IDialogInputControlMapper,
    private val controlUpdater: IDialogInputControlUpdater
) : RefundViewModel(),
    IDialogInputViewModel {

    // --- model helpers ---
    private fun updateBlockRow(
        paragraphIndex: Int,
        blockRowResult: BlockRowResult,
        oldBlockRow: BlockRowModel,
        dialogPath: String,
        parentParagraph: ParagraphResult,
        currentDialogPath: String?,
        breadcrumbNaviItem: BreadcrumbNaviItemResult?
    ): BlockRowModel {
        // If the old row has no blocks, this stays null and every update in the result is ignored.
        val blocks = oldBlockRow.blocks?.toMutableList()
        blockRowResult.blocks?.forEach { block ->
            if (block.status == UpdateStatus.UPDATED) {
                blocks?.forEachIndexed { bi, blockModel ->
                    if(block.index == blockModel.index) {
                        // Replacing an element with set is not a structural change, so the
                        // forEachIndexed over the same list keeps going. Every old block with a
                        // matching index is replaced.
                        blocks[bi] = updateBlock(
                            paragraphIndex = paragraphIndex,
                            blockResult = block,
                            oldBlock = blockModel,
                            dialogPath = dialogPath,
                            parentParagraph = parentParagraph,
                            currentDialogPath = currentDialogPath,
                            breadcrumbNaviItem = breadcrumbNaviItem
                        )
                    }
                }
            }
        }
        // Throws if the result row has no index.
        return BlockRowModel(
            hasButton = blockRowResult.hasButton,
            index = blockRowResult.index!!,
            blocks = blocks
        )
    }

    private fun updateBlock(
        paragraphIndex: Int,
        blockResult: BlockResult,
        oldBlock: BlockModel,
        dialogPath: String,
        parentParagraph: ParagraphResult,
        currentDialogPath: String?,
        breadcrumbNaviItem: BreadcrumbNaviItemResult?
    ): BlockModel =
        BlockModel(
            cells = updateCells(
                paragraphIndex = paragraphIndex,
                blockIndex = blockResult.index!!,
                cellsResult = blockResult.cells,
                cellModels = oldBlock.cells,
                currentDialogPath = dialogPath,
                parentParagraph = parentParagraph
            ),
            status = blockResult.status!!,
            index = blockResult.index!!,
            blockRowIndex = oldBlock.blockRowIndex,
            subButtonModel = updateSubButtonModelForBlock(
                cells = blockResult.cells,
                oldSubButtonModel = oldBlock.subButtonModel
            ),
            dialogPath = currentDialogPath ?: "",
            euroTableEditModel = mapEuroTableEditModelFromBlock(paragraphIndex, blockResult, breadcrumbNaviItem = breadcrumbNaviItem) ?: oldBlock.euroTableEditModel ,
            euroEditModel = mapEuroEditModelFromBlock(paragraphIndex, blockResult, parentParagraph, breadcrumbNaviItem = breadcrumbNaviItem) ?: oldBlock.euroEditModel,
            hasInfoBox = oldBlock.hasInfoBox,
            indentSymbol = blockResult.indentSymbol,
            indentLevel = blockResult.indentLevel,
            hasButton = blockResult.hasButton
        )

    /**
     * Cells with null or empty controls map to null and are dropped, so the list can be shorter
     * than cellsResult. A null cellsResult gives an empty list.
     */
    private fun mapCells(
        paragraphIndex: Int,
        blockIndex: Int,
        cellsResult: List<CellResult>?,
        parentParagraph: ParagraphResult
    ): List<CellModel> {
        return mutableListOf<CellModel>().apply {
            cellsResult?.forEachIndexed { cellIndex, cellResult ->
                val firstControlInNextCell =
                    findFirstControlInNextCell(cellsResult, cellIndex)
                mapCell(
                    paragraphIndex = paragraphIndex,
                    blockIndex = blockIndex,
                    cellResult = cellResult,
                    parentParagraph = parentParagraph,
                    firstControlInNextCell = firstControlInNextCell
                )?.let { add(it) }
            }
        }
    }

    private fun mapCell(
        paragraphIndex: Int,
        blockIndex: Int,
        cellResult: CellResult,
        parentParagraph: ParagraphResult,
        firstControlInNextCell: ControlResult?
    ): CellModel? =
        if (cellResult.controls?.isNotEmpty() == true) {
            CellModel(
                controls = mapControls(
                    paragraphIndex = paragraphIndex,
                    blockIndex = blockIndex,
                    cellIndex = cellResult.index!!,
                    controlsResult = cellResult.controls!!,
                    parentParagraph = parentParagraph,
                    firstControlInNextCell = firstControlInNextCell
                ),
                status = cellResult.status,
                index = cellResult.index!!
            )
        } else null


    /**
     * Starts from a copy of the old cells and applies the result in three passes: UPDATED replaces
     * cells whose index matches, NEW maps and inserts, DELETED removes. DELETED runs last, so it
     * wins over an UPDATED or NEW entry with the same index.
     */
    private fun updateCells(
        paragraphIndex: Int,
        blockIndex: Int,
        cellsResult: List<CellResult>?,
        cellModels: List<CellModel>?,
        currentDialogPath: String,
        parentParagraph: ParagraphResult
    ): List<CellModel> {
        val newCells = mutableListOf<CellModel>()
        cellModels?.let { newCells.addAll(it) }
        // Updated
        cellsResult?.forEach { cellResult ->
            if(cellResult.status != null && cellResult.status == UpdateStatus.UPDATED){
                newCells.forEachIndexed { ci, cell ->
                    if(cell.index == cellResult.index){
                        newCells[ci] = updateCell(
                            paragraphIndex = paragraphIndex,
                            blockIndex = blockIndex,
                            cellResult = cellResult,
                            oldCell = cell,
                            currentDialogPath = currentDialogPath,
                            parentParagraph = parentParagraph
                        )
                    }
                }
            }
        }

        // New
        cellsResult?.forEachIndexed { ci, cellResult ->
            if(cellResult.status != null && cellResult.status == UpdateStatus.NEW) {
                val firstControlInNextCell =
                    findFirstControlInNextCell(cellsResult, ci)
                mapCell(
                    paragraphIndex = paragraphIndex,
                    blockIndex = blockIndex,
                    cellResult = cellResult,
                    parentParagraph = parentParagraph,
                    firstControlInNextCell = firstControlInNextCell
                )?.let { newCells.add(it) }
                // Cells are kept ordered by index after every insert. sortBy is stable, so cells
                // with equal indices keep their insertion order.
                if (newCells.size > 1) newCells.sortBy { it.index }
            }
        }

        // Deleted
        cellsResult?.forEach { cellResult ->
            if(cellResult.status != null && cellResult.status == UpdateStatus.DELETED){
                // Removes every cell with this index, not only the first. An index with no match
                // leaves the list unchanged.
                newCells.iterator().run {
                    while(this.hasNext()){
                        if(this.next().index == cellResult.index){
                            this.remove()
                        }
                    }
                }
            }
        }
        return newCells
    }

    /**
     * status must be present, or this throws. Every call site only passes cells whose status is
     * UPDATED.
     */
    private fun updateCell(
        paragraphIndex: Int,
        blockIndex: Int,
        cellResult: CellResult,
        oldCell: CellModel,
        currentDialogPath: String,
        parentParagraph: ParagraphResult
    ) =
        CellModel(
            controls = updateControls(
                paragraphIndex = paragraphIndex,
                blockIndex = blockIndex,
                cellIndex = cellResult.index!!,
                controlsResult = cellResult.controls,
                oldControls = oldCell.controls,
                dialogPath = currentDialogPath,
                parentParagraph = parentParagraph
            ),
            status = cellResult.status!!,
            index = cellResult.index ?: oldCell.index
        )


    // --- model helpers ---
    private fun mapControls(
        paragraphIndex: Int,
        blockIndex: Int,
        cellIndex: Int,
        controlsResult: List<ControlResult>,
        parentParagraph: ParagraphResult,
        firstControlInNextCell: ControlResult?
    ): MutableList<BaseControlModel> {
        val listOfControlModels = mutableListOf<BaseControlModel>()
        controlsResult.forEach { controlResult ->
            mapControl(
                paragraphIndex = paragraphIndex,
                blockIndex = blockIndex,
                cellIndex = cellIndex,
                controlResult = controlResult,
                firstControlInNextCell = firstControlInNextCell,
                parentParagraph = parentParagraph
            )?.let { listOfControlModels.add(it) }
        }
        return listOfControlModels
    }


    /**
     * Works the same way as updateCells, but on controls keyed by indexModel.controlIndex. The
     * same UPDATED, NEW, DELETED order applies.
     */
    private fun updateControls(
        paragraphIndex: Int,
        blockIndex: Int,
        cellIndex: Int,
        controlsResult: List<ControlResult>?,
        oldControls: List<BaseControlModel>,
        dialogPath: String,
        parentParagraph: ParagraphResult
    ): MutableList<BaseControlModel> {
        val listOfControlModels = mutableListOf<BaseControlModel>().apply {
            addAll(oldControls)
        }
        // Updated
        controlsResult?.forEach { controlResult ->
            if (controlResult.status != null && controlResult.status == UpdateStatus.UPDATED) {
                listOfControlModels.forEachIndexed { i, baseControlModel ->
                    if (baseControlModel.indexModel.controlIndex == controlResult.index) {
                        // If the updater returns null, the old control model stays in place.
                        updateControl(
                            paragraphIndex = paragraphIndex,
                            blockIndex = blockIndex,
                            cellIndex = cellIndex,
                            controlResult = controlResult,
                            oldControlModel = baseControlModel,
                            dialogPath = dialogPath,
                        )?.let { listOfControlModels[i] = it }
                    }
                }
            }
        }

        // New
        controlsResult?.forEachIndexed { controlIndex, controlResult ->
            if (controlResult.status != null && controlResult.status == UpdateStatus.NEW) {
                mapControl(
                    paragraphIndex = paragraphIndex,
                    blockIndex = blockIndex,
                    cellIndex = cellIndex,
                    controlResult = controlResult,
                    firstControlInNextCell = controlsResult.getOrNull(controlIndex + 1),
                    parentParagraph = parentParagraph
                )?.let { listOfControlModels.add(it) }
                if (listOfControlModels.size > 1) listOfControlModels.sortBy { it.indexModel.controlIndex }
            }
        }

        // Deleted
        controlsResult?.forEach { controlResult ->
            if (controlResult.status != null && controlResult.status == UpdateStatus.DELETED) {
                listOfControlModels.iterator().run {
                    while (this.hasNext()) {
                        if (this.next().indexModel.controlIndex == controlResult.index) {
                            this.remove()
                        }
                    }
                }
            }
        }
        return listOfControlModels
    }


    private fun updateControl(
        paragraphIndex: Int,
        blockIndex: Int,
        cellIndex: Int,
        controlResult: ControlResult,
        oldControlModel: BaseControlModel,
        dialogPath: String
    ): BaseControlModel? {
        // The three trailing IndexModel slots are left null for controls at cell level.
        val indexModel = IndexModel(
            paragraphIndex = paragraphIndex,
            blockIndex = blockIndex,
            cellIndex = cellIndex,
            controlIndex = controlResult.index!!,
            null,
            null,
            null
        )

        return controlUpdater.updateControl(
            controlResult = controlResult,
            oldControlModel = oldControlModel,
            dialogPath = dialogPath,
            indexModel = indexModel
        )
    }


    private fun mapControl(
        paragraphIndex: Int,
        blockIndex: Int,
        cellIndex: Int,
        controlResult: ControlResult,
        firstControlInNextCell: ControlResult?,
        parentParagraph: ParagraphResult
    ): BaseControlModel? {
        // Create the indexModel
        val indexModel = IndexModel(
            paragraphIndex = paragraphIndex,
            blockIndex = blockIndex,
            cellIndex = cellIndex,
            controlIndex = controlResult.index!!,
            null,
            null,
            null
        )

        // A StaticText takes the tooltip of a following CheckBox, RadioGroup or RadioButton; any
        // other neighbour, or none, clears its tooltip. This writes into controlResult itself, so
        // the result object is changed for every later reader, not just this mapping.
        if (controlResult.type == ControlTypeResult.StaticText) {
            when (firstControlInNextCell?.type) {
                ControlTypeResult.CheckBox,
                ControlTypeResult.RadioGroup,
                ControlTypeResult.RadioButton -> {
                    // Copy the tooltip and modify StaticText appearance
                    controlResult.appearance?.tooltip =
                        firstControlInNextCell.appearance?.tooltip
                    // This branch and the fallthrough call the mapper the same way. The only
                    // difference between them is the tooltip set above.
                    return controlMapper.mapControl(
                        controlResult = controlResult,
                        dialogPath = getCurrentDialogPath(),
                        indexModel = indexModel,
                        parentParagraph = parentParagraph
                    )
                }
                else -> {
                    controlResult.appearance?.tooltip = null
                }
            }

            return controlMapper.mapControl(
                controlResult = controlResult,
                dialogPath = getCurrentDialogPath(),
                indexModel = indexModel,
                parentParagraph = parentParagraph
            )

        } else return controlMapper.mapControl(
            controlResult = controlResult,
            dialogPath = getCurrentDialogPath(),
            indexModel = indexModel,
            parentParagraph = parentParagraph
        )
    }

    // --- model helpers ---
    // --- breadcrumbs ---

    private fun mapBreadCrumbs(breadCrumbsResult: List<BreadcrumbNaviItemResult>?): Pair<ArrayList<BreadcrumbNaviItemModel>, ArrayList<BreadcrumbNaviItemModel>> {
        val breadcrumbNavi = ArrayList<BreadcrumbNaviItemModel>()
        val breadcrumbModal = ArrayList<BreadcrumbNaviItemModel>()

        breadCrumbsResult?.forEachIndexed { bcIndex, bcResult ->
            val breadcrumb = BreadcrumbNaviItemModel(
                breadcrumbItemName = bcResult.breadcrumbItemName,
                breadcrumbItemDialogPath = bcResult.breadcrumbItemDialogPath
            )
            // Every breadcrumb goes into the navigation list, but the last one, the current
            // dialog, is left out of the modal list. For 3 items, navi holds 3 and modal holds the
            // first 2. A null or empty input gives two empty lists. Both lists share the same item
            // instances.
            if (bcIndex != breadCrumbsResult.size - 1) {
                breadcrumbNavi.add(breadcrumb)
                breadcrumbModal.add(breadcrumb)
            } else {
                breadcrumbNavi.add(breadcrumb)
            }
        }

        return Pair(
            first = breadcrumbNavi,
            second = breadcrumbModal
        )

    }

    // --- breadcrumbs ---
    // --- check dialog model helper ---

    private fun mapCheckDialog(
        checkDialogResult: CheckDialogResult_V_1_0,
        shouldCreateBreadcrumbs: Boolean,
        dialogNavigationDirection: DialogNavigationDirection? = null,
        comingFromBackPressed: Boolean,
        pendingNavItemRemoval: Boolean? = null,
        comingFrom: ComingFrom
    ): CheckDialogModel {
        // action must be present, or this throws. The current dialog path is read at mapping time,
        // not taken from the result.
        return CheckDialogModel(
            action = checkDialogResult.action!!,
            shouldCreateBreadcrumb = shouldCreateBreadcrumbs,
            dialogTargetPath = checkDialogResult.targetDialogPath,
            dialogCurrentPath = getCurrentDialogPath(),
            errorDialogPath = checkDialogResult.errorDialogPath,
            dialogNavigationDirection = dialogNavigationDirection,
            fromBackPressed = comingFromBackPressed,
            allowBtnTitle = checkDialogResult.allowedToClickError?.title,
            _button1Text = checkDialogResult.allowedToClickError?.buttonText1,
            _button2Text = checkDialogResult.allowedToClickError?.buttonText2,
            text = checkDialogResult.allowedToClickError?.message?.text,
            type = checkDialogResult.allowedToClickError?.message?.type,
            selectedBtn = checkDialogResult.allowedToClickError?.btnId,
            textInfo = mapTextInfoResult(checkDialogResult.textInfo),
            removeFromNavItem = pendingNavItemRemoval,
            targetDialogContext = checkDialogResult.targetDialogContext,
            errorDialogContext = checkDialogResult.errorDialogContext,
            comingFrom = comingFrom
        )
    }


}
