package de.priraria.steuerphone2020.feature.dialog_input.view.control.model

import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.Button
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.DialogInfo
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.OnBoardingInfo
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.VaStRecordInfo
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.VastType
import android.content.Context
import android.view.ViewGroup
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.ControlTypeResult
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.Video
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.getIndentSpan
import de.priraria.steuerphone2020.feature.dialog_overview.model.EditingState

/**
 * As a data class, two instances are equal only when every field matches, with the lists compared
 * element by element. Change a field with copy(). redrawDialog and comingFromTableViewInput are
 * Boolean?, so null is a third state, distinct from false.
 */
data class DialogInputModel(
    val title: String,
    val subtitle: String?,
    val name: String,
    val paragraphs: List<ParagraphModel>,
    val refocusControl: Boolean,
    val redrawDialog:Boolean?,
    val restoreScrollState: Boolean,
    val contextPath: String,
    val comingFromSubDialog: Boolean,
    val removableFromNavigation: Boolean,
    val dialogInfo: DialogInfo?,
    val videos: YoutubeVideos?,
    val vastTip: String?,
    val vaStStatementShort: String,
    val vastTipExpanded: Boolean,
    val guideTitle: String?,
    val vastTipType: VastType?,
    val dialogPath: String?,
    val scrollPosition: Int,
    val allControls: List<BaseControlModel>,
    val dialogHasPlausi: Boolean,
    val comingFromTableViewInput: Boolean?,
    val comingFromUpdateValue: Boolean,
    val hasPreviousDialog: Boolean,
    val hasNextDialog: Boolean,
    val shouldScrollUp: Boolean,
    val buttonConfiguration: List<Button>,
    val onboardingInfo: OnBoardingInfo?,
    val dueHinweise: String?,
    val vaStRecordInfo: VaStRecordInfo?
)

val DialogInputModel.countOfNonStaticControls: Int
    get() = paragraphs.sumOf { paragraphModel ->
        paragraphModel.allControls.filter { !it.isStaticControl }.size
    }

val DialogInputModel.listBox: BaseControlModel?
    get() {
        // Returns the first ListBox in paragraph order; any further list boxes are ignored.
        paragraphs.forEach { paragraph ->
            paragraph.allControls.forEach { baseControl ->
                if (baseControl.type == ControlTypeResult.ListBox) {
                    return baseControl
                }
            }
        }
        return null
    }

val EuroTableEditInputOverViewModel.euroTableControl: EuroTableEditModel?
    get() {
        val euroTableControls = arrayListOf<BaseControlModel>()
        paragraphs.forEach { paragraph ->
            paragraph.baseBlocks.forEach { baseBlock ->
                when (baseBlock) {
                    is BlockModel -> {
                        baseBlock.cells.forEach { cell ->
                            cell.controls.forEach { baseControl ->
                                if (baseControl.isEuroTable) {
                                    euroTableControls.add(baseControl)
                                }
                            }
                        }
                    }
                    is BlockRowModel -> {
                        baseBlock.blocks?.forEach { blockModel ->
                            blockModel.cells.forEach { cell ->
                                cell.controls.forEach { baseControl ->
                                    if (baseControl.isEuroTable) {
                                        euroTableControls.add(baseControl)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Only the first match is returned, in paragraph and block order. Every control with a
        // euro table type must be an EuroTableEditModel, or this cast throws; with no match it
        // yields null.
        return euroTableControls.firstOrNull() as EuroTableEditModel?
    }

val ParagraphModel.allControls: List<BaseControlModel>
    get() = mutableListOf<BaseControlModel>().apply {
        baseBlocks.forEach {
            addAll(it.controlsInBlock)
        }
    }

fun ParagraphModel.containsPlausis(): Boolean = baseBlocks.any {
    it.containsPlausis()
}

// Collects at most two videos: the main video and, if there is room, its sub videos.
val Video.youtubeVideos: YoutubeVideos?
    get() {
        val list = ArrayList<YoutubeVideo>()
        if (!this.title.isNullOrEmpty() && !this.youtubeId.isNullOrEmpty()) {
            list.add(YoutubeVideo(title = this.title!!, youtubeId = this.youtubeId!!))
        }
        this.subVideoList?.forEach {
            // The size check keeps the list at two entries. If the main video lacks a title or id,
            // the first two valid sub videos fill the list.
            if (list.size < 2 && !it.title.isNullOrEmpty() && !it.youtubeId.isNullOrEmpty()) {
                list.add(YoutubeVideo(title = it.title!!, youtubeId = it.youtubeId!!))
            }
        }
        return if (list.isEmpty()) null
        else YoutubeVideos(list)
    }

fun BlockModel.hasIndent(context: Context): Boolean =
    indentSymbol.getIndentSpan(context) != null

val BaseBlockModel.controlsInBlock: List<BaseControlModel>
    get() = mutableListOf<BaseControlModel>().apply {
        forEachCell { cell ->
            cell.controls.forEach { baseControlModel -> add(baseControlModel) }
        }
    }

fun BaseBlockModel.containsOnlyOneStaticTextAtAll(): Boolean =
    controlsInBlock.size == 1 && controlsInBlock[0].type == ControlTypeResult.StaticText

fun BaseBlockModel.containsOnlyOneDateEditAtAll(): Boolean =
    controlsInBlock.size == 1 && controlsInBlock[0].type == ControlTypeResult.DateEdit

val BaseBlockModel.rowIndex: Int
    get() = when (this.type) {
        // The casts rely on type matching the concrete subclass; a mismatch throws
        // ClassCastException.
        BaseBlockType.BLOCK -> (this as BlockModel).blockRowIndex
        BaseBlockType.BLOCK_ROW -> (this as BlockRowModel).blockRowIndex
    }

fun BaseBlockModel.containsPlausis(): Boolean {
    var containsPlausis = false
    fun BlockModel.check() {
        if (cells.isNotEmpty()) {
            cells.forEach { cell ->
                cell.controls.forEach { baseControl ->
                    if (!baseControl.plausis.isNullOrEmpty()) {
                        containsPlausis = true
                        // Leaves only the local check, skipping the euro field tests below. For a
                        // BlockRowModel the remaining blocks are still checked, but the flag is
                        // only ever set to true.
                        return
                    }
                }
            }
        }
        // The else-if means the euro edit field is only consulted when the euro table field has no
        // plausis.
        if (euroTableEditModel?.plausis.isNullOrEmpty().not()) {
            containsPlausis = true
        }
        else if (euroEditModel?.plausis.isNullOrEmpty().not()) {
            containsPlausis = true
        }
    }

    when (this) {
        is BlockModel -> {
            check()
        }
        is BlockRowModel -> {
            this.blocks?.forEach { block ->
                block.check()
            }
        }
    }
    return containsPlausis
}

fun CellModel.containsOnlySteuerAbrufCheckBoxes(): Boolean {
    val steuerAbrufControls = controls.filter {
        // Matches "abruf" anywhere in the dialog path, ignoring case.
        it.type == ControlTypeResult.CheckBox && it.dialogPath.contains("abruf", ignoreCase = true)
    }
    // An empty cell returns false, even though the filter trivially matches all of its zero
    // controls.
    return steuerAbrufControls.size == controls.size && controls.isNotEmpty()
}

fun CellModel.containsCheckManualButton(): Boolean =
    controls.firstOrNull { it.type == ControlTypeResult.CheckManualButton } != null

fun BaseControlModel.generateViewTag(): String =
    when (controlContext) {
        ControlContext.EURO_TABLE_EDIT -> {
            // Every radio group inside a euro table gets the same tag, so it cannot tell one such
            // group from another.
            if (type == ControlTypeResult.RadioGroup) {
                "EuroTableEditRadioGroupTag"
            } else name
        }
        else -> name
    }

fun BaseBlockModel.forEachCell(action: (CellModel) -> Unit) {
    when (this) {
        is BlockModel -> {
            cells.forEach { cellModel ->
                action.invoke(cellModel)
            }
        }
        is BlockRowModel -> {
            this.blocks?.forEach { block ->
                block.cells.forEach { cellModel ->
                    action.invoke(cellModel)
                }
            }
        }
    }
}

// An error anywhere wins; otherwise the collected control states are resolved against the editing state.
fun List<BaseBlockModel>.getState(editingState: EditingState? = null): StateModel =
    this.let { blocks ->
        var containsVast = false
        var containsDue = false
        var containsEdited = false
        var stateModel: StateModel? = null
        blocks.forEach { blockModel ->
            if (blockModel is BlockModel) {
                // A sub button in error marks the whole list as ERROR without looking at this
                // block's controls.
                if (blockModel.subButtonModel?.editingState == EditingState.ES_ERROR) {
                    stateModel = StateModel.ERROR
                    return@forEach
                }
                blockModel.controlsInBlock.forEach { baseModel ->
                    when (baseModel.state) {
                        StateModel.ERROR -> {
                            stateModel = StateModel.ERROR
                            return@forEach
                        }
                        StateModel.VAST -> {
                            containsVast = true
                        }
                        StateModel.DUE -> {
                            containsDue = true
                        }
                        StateModel.EDITED -> {
                            containsEdited = true
                        }
                        else -> Unit
                    }
                }
            } else if (blockModel is BlockRowModel) {
                blockModel.blocks?.forEach { rowBlock ->
                    if (rowBlock.subButtonModel?.editingState == EditingState.ES_ERROR) {
                        stateModel = StateModel.ERROR
                        return@forEach
                    }
                    rowBlock.controlsInBlock.forEach { baseModel ->
                        when (baseModel.state) {
                            StateModel.ERROR -> {
                                stateModel = StateModel.ERROR
                                return@forEach
                            }
                            StateModel.VAST -> {
                                containsVast = true
                            }
                            StateModel.DUE -> {
                                containsDue = true
                            }
                            StateModel.EDITED -> {
                                containsEdited = true
                            }
                            else -> Unit
                        }
                    }
                }
            }
        }
        // Precedence is VAST, then DUE, then EDITED. Example: controls in VAST and DUE with
        // ES_GENERATED still give DEFAULT, because VAST is checked first and ES_GENERATED is
        // neither ES_VAST nor ES_FILLED.
        stateModel ?: when {
            containsVast -> {
                when (editingState) {
                    EditingState.ES_VAST -> StateModel.VAST
                    EditingState.ES_FILLED -> StateModel.EDITED
                    else -> StateModel.DEFAULT
                }
            }
            containsDue -> {
                when (editingState) {
                    EditingState.ES_GENERATED -> StateModel.DUE
                    else -> StateModel.EDITED
                }
            }
            containsEdited -> {
                when (editingState) {
                    EditingState.ES_DEFAULT -> StateModel.DEFAULT
                    else -> StateModel.EDITED
                }
            }
            else -> {
                StateModel.DEFAULT
            }
        }
    }

fun List<BaseControlModel>.findFirstFocusableControl(): BaseControlModel? {
    val excludedControlTypes = listOf(
        ControlTypeResult.StaticText,
        ControlTypeResult.CheckLabel,
        ControlTypeResult.DirSelector,
        ControlTypeResult.TableView,
        ControlTypeResult.ListBox,
        ControlTypeResult.VaStAssistent1TableView,
        ControlTypeResult.VaStAssistent2TableView,
        ControlTypeResult.Hint,
        ControlTypeResult.ExpandableHint
    )
    // Returns null for an empty list or when every control has an excluded type. Enabled and
    // focusable flags are not considered here.
    return filter {
        it.type !in excludedControlTypes
    }.firstOrNull()
}

fun BaseControlModel.isLastFocusableControlInDialog(dialogControls: List<BaseControlModel>?): Boolean =
    if (isEnabled && isFocusable) {
        // Controls are compared by name, so another control sharing the last one's name also
        // counts as last. A null or empty list gives false.
        dialogControls.isNullOrEmpty().not() &&
                dialogControls?.filter { it.isEnabled && it.isFocusable }.isNullOrEmpty().not() &&
                name == dialogControls?.filter { it.isEnabled && it.isFocusable }?.last()?.name
    } else {
        false
    }

/**
 * Unlike the focusable variant, the receiver's own enabled state is not checked; only the name is
 * matched against the last enabled edit control.
 */
fun BaseControlModel.isLastEditControlInDialog(dialogControls: List<BaseControlModel>?): Boolean =
    dialogControls.isNullOrEmpty().not() &&
            dialogControls?.filter { it.isEnabled && it.isEditControl }.isNullOrEmpty().not() &&
            name == dialogControls?.filter { it.isEnabled && it.isEditControl }?.last()?.name

fun BaseControlModel.isEuroTable(): Boolean =
    type == ControlTypeResult.EuroTableEdit || type == ControlTypeResult.EuroTableEditFK

fun BaseControlModel.hasShowablePlausi(): Boolean =
    !plausis.isNullOrEmpty() && hasOnlyIgnoredPlausis.not()

val BaseControlModel.isEuroTable: Boolean
    get() = type == ControlTypeResult.EuroTableEdit || type == ControlTypeResult.EuroTableEditFK

val BaseControlModel.isStaticControl: Boolean
    get() =
        when (type) {
            ControlTypeResult.StaticText,
            ControlTypeResult.InfoBox,
            ControlTypeResult.SubWinButton,
            ControlTypeResult.IconButton,
            ControlTypeResult.LinkButton,
            ControlTypeResult.DlgSubButton,
            ControlTypeResult.ActionButton,
                -> true
            else -> false
        }

val BaseControlModel.isEditControl: Boolean
    get() = when (type) {
        ControlTypeResult.AutoCompleteDoubleEdit,
        ControlTypeResult.AutoCompleteIntegerEdit,
        ControlTypeResult.AutoCompleteStringEdit,
        ControlTypeResult.TimeEdit,
        ControlTypeResult.DaysEdit,
        ControlTypeResult.EuroEdit,
        ControlTypeResult.StringEdit,
        ControlTypeResult.DoubleEdit,
        ControlTypeResult.IntegerEdit,
        ControlTypeResult.MapsEdit,
        ControlTypeResult.EditBox -> true
        else -> false
    }

val BaseControlModel.isAutoCompleteControl: Boolean
    get() = when (type) {
        ControlTypeResult.AutoCompleteDoubleEdit,
        ControlTypeResult.AutoCompleteIntegerEdit,
        ControlTypeResult.AutoCompleteStringEdit -> true
        else -> false
    }

fun BaseControlModel.calculateControlWidth(): Int {
    return when (this) {
        is EuroEditModel,
        is StringEditModel,
        is AutoCompleteEditModel -> appearance?.patternModel?.maxLength ?: ViewGroup.LayoutParams.WRAP_CONTENT
        else -> ViewGroup.LayoutParams.WRAP_CONTENT
    }
}

fun BaseControlModel.calculateControlWeight(): Float {
    return when (this) {
        is EuroEditModel,
        is StringEditModel,
        is AutoCompleteEditModel -> appearance?.patternModel?.maxLength?.toFloat() ?: 255F
        is CheckManualModel -> 0.1F
        is CheckBoxModel -> label?.value?.length?.let {
            // A one-character label gets 1.5 instead of 1; longer labels weigh their length, and a
            // missing label gets 50.
            if (it == 1) 1.5F
            else it.toFloat()
        } ?: 50F
        is StaticTextModel -> {
            if (value is String) {
                (value as String).length.toFloat()
            } else {
                50F
            }
        }
        is PeriodEditModel -> appearance?.patternModel?.pattern?.let {
            ("$it - $it").length.toFloat()
        } ?: 50F
        else -> 50F
    }
}

fun IndexModel?.isSameTableColRow(indexModel: IndexModel?): Boolean {
    // Two null indexes are not treated as the same cell.
    if (this == null || indexModel == null) return false
    return this.tableColIndex == indexModel.tableColIndex &&
            this.tableRowIndex == indexModel.tableRowIndex
}
