package de.priraria.steuerphone2020.feature.dialog_input.viewmodel

import androidx.core.text.HtmlCompat
import de.priraria.steuerphone2020.feature.dialog_input.IDialogInputViewModel
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.BlockResult
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.BlockRowResult
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.BreadcrumbNaviItemResult
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.ControlResult
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.ControlTypeResult
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.ParagraphResult
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.UpdateStatus
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.hasInfoBox
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.handleSubButtonInBlockRowView
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.isEuroTable
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.BaseBlockModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.BlockModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.BlockRowModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.ControlContext
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.EuroEditModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.EuroTableEditModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.IndexModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.LabelFieldModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.ParagraphModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.SubButtonModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.getRowIndex
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.getState
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.control.BaseControlParser
import de.priraria.steuerphone2020.feature.dialog_overview.model.EditingState
import de.priraria.steuerphone2020.feature.refund.viewmodel.RefundViewModel
import de.priraria.steuerphone2020.global.extensions.toStringIfNotBlank
import kotlin.collections.sortedWith
import kotlin.comparisons.compareBy

class DialogInputViewModel(
    private val controlMapper: IDialogInputControlMapper,
    private val euroTableEditControlParser: BaseControlParser<EuroTableEditModel>,
    private val euroTableEditFkControlParser: BaseControlParser<EuroTableEditModel>,
    private val euroEditControlParser: BaseControlParser<EuroEditModel>
): RefundViewModel(), IDialogInputViewModel {

    /**
     * Updates list of [BaseBlockModel] with the results of [BlockResult] and [BlockRowResult].
     * Method updates existing blocks/block rows, inserts new ones and deletes blocks/block rows which should be deleted.
     *
     * @param paragraphIndex index of paragraph the current blocks/block rows belong to
     * @param blockRowsResult list of block rows which contains the changes
     * @param oldBlocks blocks/block rows from the existing paragraph state
     * @param dialogPath complete path to current dialog
     * @param parentParagraph paragraph meta information the blocks/block rows belongs to
     * @param contextPath complete path to current paragraph
     * @param breadcrumbNaviItem breadcrumb item which holds view meta information like title
     * @return list of [BaseBlockModel] which is updated with the results
     */
    private fun updateBlocks(paragraphIndex: Int, blockRowsResult: List<BlockRowResult>?, oldBlocks: List<BaseBlockModel>?, dialogPath: String, parentParagraph: ParagraphResult, contextPath: String, breadcrumbNaviItem: BreadcrumbNaviItemResult?): List<BaseBlockModel> {
        // Works on a copy, so oldBlocks is never modified. Null oldBlocks starts from an empty
        // list.
        var blocks = mutableListOf<BaseBlockModel>()

        if (oldBlocks != null) {
            blocks.addAll(oldBlocks)
        }

        // update blocks of blockRows list
        if (!blockRowsResult.isNullOrEmpty()) {
            for (blockRowResult in blockRowsResult) {

                val blockResultList = blockRowResult.blocks
                for (blockResult in blockResultList.orEmpty()) {
                    val blockResultStatus = blockResult.status

                    if (blockResultStatus != null && blockResultStatus == UpdateStatus.UPDATED) {
                        // Updates only replace entries already present. An UPDATED block with no
                        // matching model leaves the list unchanged.
                        blocks.forEachIndexed { counter, model ->
                            if (model is BlockModel) {
                                val oldBlockModel: BlockModel = model
                                val oldBlockRowsIndex = model.blockRowIndex

                                // Block indices repeat across rows, so a match needs both the
                                // block index and the block row index. A null index on the result
                                // never matches.
                                if (blockResult.index != null && oldBlockModel.index == blockResult.index && blockRowResult.index != null && oldBlockRowsIndex == blockRowResult.index) {
                                    blocks[counter] = updateBlock(paragraphIndex, blockResult, oldBlockModel, dialogPath, parentParagraph, contextPath, breadcrumbNaviItem)
                                }
                            }
                            else if (model is BlockRowModel) {
                                // A BlockRowModel is matched by row index alone and rebuilt from
                                // the whole row result.
                                if (model.blockRowIndex == blockRowResult.index) {
                                    blocks[counter] = updateBlockRow(paragraphIndex, blockRowResult, model, dialogPath, parentParagraph, contextPath, breadcrumbNaviItem)
                                }
                            }
                        }
                    }
                }

            }
        }

        // insert new blocks into updated blocks list
        var changed = false
        if (!blockRowsResult.isNullOrEmpty() ) {
            for (blockRowResult in blockRowsResult) {
                val blockResultList = blockRowResult.blocks
                for (blockResult in blockResultList.orEmpty()) {
                    if (blockResult.status != null && blockResult.status == UpdateStatus.NEW) {
                        // When the row is shown as a BlockRowModel, one NEW block adds the whole
                        // row, since mapBlockRow maps all of its blocks. The break stops the row
                        // being added again for each further NEW block in it.
                        if (handleSubButtonInBlockRowView(blockRowResult)) {
                            blocks.add(mapBlockRow(paragraphIndex, blockRowResult, parentParagraph, contextPath, breadcrumbNaviItem, null))
                            changed = true
                            break
                        } else {
                            blocks.add(mapBlock(paragraphIndex, blockResult, blockRowResult, parentParagraph, contextPath, breadcrumbNaviItem, null))
                            changed = true
                        }
                    }
                }
            }
        }
        // Sort only after an insertion, by block row index and then block index. A BlockRowModel
        // has no block index, so its null sorts it ahead of BlockModels in the same row. Example:
        // [row 2 block 0, row 0 block 1] plus new row 1 block 0 gives [row 0 block 1, row 1 block
        // 0, row 2 block 0]. The sorted copy is made mutable again for the delete step below.
        if (changed) blocks = blocks.sortedWith(compareBy<BaseBlockModel>({ it.blockRowIndex }, { (it as? BlockModel)?.index })).toMutableList()

        // delete specific block from updated blocks list
        if (!blockRowsResult.isNullOrEmpty()) {
            for (blockRowResult in blockRowsResult) {
                if (blockRowResult.status != null && blockRowResult.status == UpdateStatus.DELETED) {
                    val iterator = blocks.iterator()
                    while (iterator.hasNext()) {
                        // getRowIndex matches both BlockModel and BlockRowModel entries, so every
                        // entry of the deleted row is removed.
                        if (iterator.next().getRowIndex() == blockRowResult.index) {
                            iterator.remove()
                        }
                    }
                }
            }
        }
        return blocks
    }

    /**
     * Updates paragraphs with given result from a dialog call.
     *
     * @param paragraphsResult paragraph list which contains the changes
     * @param oldParagraphs paragraph list from current state which should be updated with the paragraph result
     * @param contextPath complete path to current paragraph
     * @param breadcrumbNaviItem breadcrumb item which holds view meta information like title
     * @return list of all updated paragraphs
     */
    private fun updateParagraphs(paragraphsResult: List<ParagraphResult>?, oldParagraphs: List<ParagraphModel>, contextPath: String, breadcrumbNaviItem: BreadcrumbNaviItemResult?, editingState: EditingState?): List<ParagraphModel> {
        val newParagraphs = mutableListOf<ParagraphModel>()
        newParagraphs.addAll(oldParagraphs)

        // update paragraphs
        paragraphsResult?.forEach { paragraphResult ->
            if (paragraphResult.status != null && paragraphResult.status == UpdateStatus.UPDATED) {
                // Iterates a snapshot while assigning replacements into newParagraphs by position.
                newParagraphs.toList().forEachIndexed { index, paragraphModel ->
                    if (paragraphModel.index == paragraphResult.index)
                        newParagraphs[index] = updateParagraph(paragraphResult, paragraphModel, contextPath, breadcrumbNaviItem, editingState)
                }
            }
        }

        // insert new paragraphs
        paragraphsResult?.forEach { paragraphResult ->
            if (paragraphResult.status != null && paragraphResult.status == UpdateStatus.NEW) {
                // A NEW paragraph must carry an index, otherwise this throws.
                newParagraphs.add(mapParagraph(paragraphResult.index!!, paragraphResult, contextPath, breadcrumbNaviItem, editingState))

                // insert new paragraphs at correct position (based on index)
                if (newParagraphs.size>1) {
                    val newList = newParagraphs.sortedWith(compareBy{ it.index }).toMutableList()
                    newParagraphs.clear()
                    newParagraphs.addAll(newList)
                }
            }
        }

        // delete paragraphs
        paragraphsResult?.forEach { paragraphResult ->
            if (paragraphResult.status != null && paragraphResult.status == UpdateStatus.DELETED) {
                val iterator = newParagraphs.iterator()
                while (iterator.hasNext()) {
                    val currentParagraphModel = iterator.next()
                    // A DELETED result without an index removes nothing.
                    if (paragraphResult.index != null && currentParagraphModel.index == paragraphResult.index) {
                        iterator.remove()
                    }
                }
            }
        }

        return newParagraphs
    }

    /**
     * Updates paragraph (blocks, title, status and state).
     *
     * @param paragraphResult updated [ParagraphResult]
     * @param oldParagraphModel old [ParagraphModel] (from application state)
     * @param contextPath complete path to paragraph in the breadcrumb
     * @param breadcrumbNaviItem breadcrumb item which holds view meta information like title
     * @return updated [ParagraphModel]
     */
    private fun updateParagraph(paragraphResult: ParagraphResult, oldParagraphModel: ParagraphModel, contextPath: String, breadcrumbNaviItem: BreadcrumbNaviItemResult?, editingState: EditingState?): ParagraphModel {

        val baseBlocks = updateBlocks(paragraphResult.index!!, paragraphResult.blockRows, oldParagraphModel.baseBlocks, currentDialogPath, paragraphResult, contextPath, breadcrumbNaviItem)
        val index = paragraphResult.index!!
        // The title is trimmed and converted from HTML to plain text. Only a null title keeps the
        // old one; a blank title becomes an empty string.
        val title = paragraphResult.title?.trim()?.let { HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_COMPACT).toString() } ?: oldParagraphModel.title
        val status = paragraphResult.status
        // The state is recomputed from the merged blocks, not copied from the old model.
        val state = getState(baseBlocks, editingState)

        return ParagraphModel(index, baseBlocks, title, status, state)
    }


    private fun mapBlockRow(paragraphIndex: Int, blockRowResult: BlockRowResult, parentParagraph: ParagraphResult, contextPath: String?, breadcrumbNaviItem: BreadcrumbNaviItemResult?, parentBlockSubButtonModel: SubButtonModel?): BlockRowModel {
        val blocks = mutableListOf<BlockModel>()

        blockRowResult.blocks?.let{
            for(blockResult in it) {
                val blockModel = mapBlock(paragraphIndex, blockResult, blockRowResult, parentParagraph, contextPath, breadcrumbNaviItem, parentBlockSubButtonModel)
                blocks.add(blockModel)
            }
        }

        // Every row mapped here is marked as a table row.
        val isTableRow = true
        // Throws if the row has no index.
        val blockRowIndex = blockRowResult.index!!

        return BlockRowModel(isTableRow, blockRowIndex, blocks)
    }

    /**
     * Rows for which handleSubButtonInBlockRowView is true become one BlockRowModel each. All
     * other rows are flattened into separate BlockModels, keeping the input order.
     */
    private fun mapBlocks(paragraphIndex: Int, blockRowsResult: List<BlockRowResult>?, parentParagraph: ParagraphResult, contextPath: String?, breadcrumbNaviItem: BreadcrumbNaviItemResult?, parentBlockSubButtonModel: SubButtonModel? = null): List<BaseBlockModel> {
        val blocks = mutableListOf<BaseBlockModel>()

        blockRowsResult?.let { blockRowsResult ->
            for(blockRowResult in blockRowsResult) {
                if (handleSubButtonInBlockRowView(blockRowResult)) {
                    val blockRowModel = mapBlockRow(paragraphIndex, blockRowResult, parentParagraph, contextPath, breadcrumbNaviItem, parentBlockSubButtonModel)
                    blocks.add(blockRowModel)
                } else {
                    blockRowResult.blocks?.let{ blocksResult ->
                        for(blockResult in blocksResult) {
                            val blockModel = mapBlock(paragraphIndex, blockResult, blockRowResult, parentParagraph, contextPath, breadcrumbNaviItem, parentBlockSubButtonModel)
                            blocks.add(blockModel)
                        }
                    }
                }
            }
        }

        return blocks
    }

    private fun mapBlock(paragraphIndex: Int, blockResult: BlockResult, parentBlockRowResult: BlockRowResult, parentParagraph: ParagraphResult, contextPath: String?, breadcrumbNaviItem: BreadcrumbNaviItemResult?, parentBlockSubButtonModel: SubButtonModel?): BlockModel {
        // A sub-button passed down from the parent takes precedence. The block's own sub-button is
        // built only when hasButton is true, so null counts as false.
        val subButtonModel: SubButtonModel? = parentBlockSubButtonModel ?: (if (blockResult.hasButton == true) getSubButtonModelForBlock(blockResult) else null)

        // Throws if the block has no index.
        val cellModelList = mapCells(paragraphIndex, blockResult.index!!, blockResult.cells, parentParagraph)
        val status = blockResult.status
        val index = blockResult.index!!
        val editTable = mapEuroTableEditModelFromBlock(paragraphIndex, blockResult, breadcrumbNaviItem)
        val calculateBlock = mapEuroEditModelFromBlock(paragraphIndex, blockResult, parentParagraph, breadcrumbNaviItem)
        val hasInfoBox = hasInfoBox(blockResult)
        val indentSymbol = blockResult.indentSymbol
        val indentLevel = blockResult.indentLevel

        val blockRowIndex = parentBlockRowResult.index!!
        val hasButton = blockResult.hasButton
        // contextPath is nullable in the signature but must be non-null here, otherwise this
        // throws.
        return BlockModel(cellModelList, status, index, blockRowIndex, subButtonModel, contextPath!!, editTable, calculateBlock, hasInfoBox, indentSymbol, indentLevel, hasButton)
    }
 
    /**
     * Scans cells in order and takes at most one euro table control per cell.
     */
    private fun mapEuroTableEditModelFromBlock(paragraphIndex: Int, blockResult: BlockResult, breadcrumbNaviItem: BreadcrumbNaviItemResult?): EuroTableEditModel? {
        var euroTableEditModel: EuroTableEditModel? = null

        blockResult.cells?.let { cellResults ->
            for(cellResult in cellResults.orEmpty()) {
                if (cellResult.controls != null) {
                    var controlResult = cellResult.controls!!.firstOrNull { control -> control.isEuroTable() }

                    // the first euro table control found decides the result
                    if(controlResult != null) {
                        val indexModel = IndexModel(paragraphIndex = paragraphIndex, blockIndex = blockResult.index!!, cellIndex = cellResult.index!!, controlIndex = controlResult.index!!, groupIndex = null, subGroupIndex = null, controlResultName = controlResult.name)
                        // If the first euro table control has any other type, the result is null
                        // and later cells are not searched.
                        when(controlResult.type) {
                            ControlTypeResult.EuroTableEdit -> {
                                euroTableEditModel = euroTableEditControlParser.map(controlResult, ControlContext.EURO_TABLE_EDIT, getLabelFieldForEuroEdit(controlResult, breadcrumbNaviItem), currentDialogPath, indexModel)
                                return euroTableEditModel
                            }
                            ControlTypeResult.EuroTableEditFK -> {
                                euroTableEditModel = euroTableEditFkControlParser.map(controlResult, ControlContext.EURO_TABLE_EDIT, getLabelFieldForEuroEdit(controlResult, breadcrumbNaviItem), currentDialogPath, indexModel)
                                return euroTableEditModel
                            }
                            else -> return euroTableEditModel
                        }
                    }
                }
            }
        }

        return euroTableEditModel
    }


    private fun getLabelFieldForEuroEdit(controlResult: ControlResult, breadcrumbNaviItem: BreadcrumbNaviItemResult?): LabelFieldModel {
        // Each source is used only when toStringIfNotBlank gives a value: caption first, then
        // label, then the breadcrumb name, with a fixed text as the last fallback.
        val text = controlResult.caption.toStringIfNotBlank()
            ?: controlResult.label.toStringIfNotBlank()
            ?: breadcrumbNaviItem?.breadcrumbItemName.toStringIfNotBlank()
            ?: "Aufwendungen"
        
        // The label is never shown inside the input field.
        return LabelFieldModel(text, labelInInputEnabled = false, showLabelInInput = controlResult.showLabelInControl)
    }

    private fun mapEuroEditModelFromBlock(paragraphIndex: Int, blockResult: BlockResult, parentParagraph: ParagraphResult, breadcrumbNaviItem: BreadcrumbNaviItemResult?): EuroEditModel? {
        blockResult.cells?.let { cellResultList ->
            for(cellResult in cellResultList.orEmpty()) {
                cellResult.controls?.let { controlResultList ->
                    for(controlResult in controlResultList.orEmpty()) {
                        // Only the first EuroEdit control for which shouldHideEuroEdit returns
                        // true yields a model; otherwise the result is null.
                        if(controlResult.type == ControlTypeResult.EuroEdit && controlMapper.shouldHideEuroEdit(controlResult, parentParagraph)) {
                            val indexModel = IndexModel(paragraphIndex = paragraphIndex, blockIndex = blockResult.index!!, cellIndex = cellResult.index!!, controlIndex = controlResult.index!!, groupIndex = null, subGroupIndex = null, controlResultName = controlResult.name)
                            return euroEditControlParser.map(controlResult, ControlContext.REGULAR, getLabelFieldForEuroEdit(controlResult, breadcrumbNaviItem), currentDialogPath, indexModel)
                        }
                    }
                }
            }
        }

        return null
    }

}
