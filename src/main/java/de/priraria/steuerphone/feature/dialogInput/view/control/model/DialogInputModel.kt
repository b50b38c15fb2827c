/*
 * Holds the parsed dialog model and the helper functions that query its tree of paragraphs,
 * blocks, cells and controls. The helpers flatten that tree into control lists, detect plausis,
 * derive one aggregate state from control states and an editing state, and find first, last and
 * next controls for focus and onboarding steps. Other helpers sort controls by type and compute
 * layout weights, widths and view tags. Controls are matched by name throughout, so the first
 * control with a given name is the one found. The only mutable state is the model's toastData and
 * limitInformation.
 */
package de.priraria.steuerphone.feature.dialogInput.view.control.model

import de.priraria.core.network.api.modules.dialog.entities.Button
import de.priraria.core.network.api.modules.dialog.entities.DialogInfo
import de.priraria.core.network.api.modules.dialog.entities.DialogResponse
import de.priraria.core.network.api.modules.dialog.entities.DialogToastData
import de.priraria.core.network.api.modules.dialog.entities.LimitInformation
import de.priraria.core.network.api.modules.dialog.entities.OnBoardingInfo
import de.priraria.core.network.api.modules.dialog.entities.QuestionModeResult
import de.priraria.core.network.api.modules.dialog.entities.VaStRecordInfo
import de.priraria.core.network.api.modules.sessionData.entities.BookmarkItem
import de.priraria.core.network.api.modules.shared.entities.EditingState
import de.priraria.core.network.api.modules.shared.entities.VastType
import de.priraria.steuerphone.feature.dialogInput.guide.model.SteuerGuideHeader
import yl.YoutubeVideoList
import android.view.View
import android.view.ViewGroup
import collectiontools.findFirstNested
import de.priraria.core.network.api.modules.dialog.entities.ControlTypeResult
import de.priraria.core.network.api.modules.dialog.entities.UpdateStatus
import de.priraria.feature.support.help.HelpFragment
import de.priraria.steuerphone.feature.dialogInput.view.control.view.controlContainer.ControlView
import helptext.HelpText
import texttools.nonBlankOrNull

/**
 * Data class equality and copy cover every field, including rawResponse. toastData and
 * limitInformation are vars, so they can change after the model is built while every other field
 * stays fixed.
 */
data class DialogInputModel(
    val type: DialogInputModelType,
    val title: String,
    val subtitle: String?,
    val name: String,
    val paragraphs: List<ParagraphModel>,
    val contextPath: String,
    val removableFromNavigation: Boolean,
    val dialogInfo: DialogInfo?,
    val videos: YoutubeVideoList?,
    val vastTip: String?,
    val vaStStatementShort: String,
    val vastAdTitle: String?,
    val guideHeader: SteuerGuideHeader?,
    val vastTipType: VastType?,
    val dialogPath: String?,
    val allControls: List<ControlModel>,
    val dialogHasPlausi: Boolean,
    val hasPreviousDialog: Boolean,
    val hasNextDialog: Boolean,
    val buttonConfiguration: List<Button>,
    val onboardingInfo: OnBoardingInfo?,
    val dueHinweise: String?,
    val vaStRecordInfo: VaStRecordInfo?,
    val editingState: EditingState?,
    val bookmark: BookmarkItem?,
    val hasGrundsteuerHeader: Boolean,
    var toastData: DialogToastData?,
    var limitInformation: LimitInformation?,
    val questionMode: QuestionModeResult?,
    val metaData: DialogMetaData,
    val rawResponse: DialogResponse
)

/**
 * An empty paragraph list gives false. Plausis that getAllControls-based helpers see are not used
 * here: only each cell's own controls list is checked.
 */
fun List<ParagraphModel>.dialogHasPlausis() = any { paragraphModel -> paragraphModel.containsPlausis() }

fun ParagraphModel.containsPlausis() = blocks.any { it.containsPlausis() }

/**
 * Any non-empty plausis list counts, including ones that hasShowablePlausi would treat as
 * ignored-only.
 */
fun BlockModel.containsPlausis(): Boolean = cells.any { cellModel -> cellModel.controls.any { it.plausis.isNotEmpty() } }

fun ParagraphModel.getAllControls(): List<ControlModel> = blocks.flatMap { it.getAllControls() }

/**
 * Keeps paragraph order, then block order, then each block's own control order.
 */
fun List<ParagraphModel>.getAllControls(): List<ControlModel> = flatMap { it.blocks.flatMap { block -> block.getAllControls() } }

/**
 * The lambda parameter named blocks is a paragraph. Each control is paired with the block it came
 * from.
 */
fun List<ParagraphModel>.getAllControlsWithBlock(): List<ControlWithBlock> = flatMap { blocks -> blocks.blocks.flatMap { block -> block.getAllControls().map { ControlWithBlock(it, block) } } }

/**
 * Priority is ERROR, then VAST, then DUE, then EDITED. A null editingState never yields VAST or
 * DUE. For example, a DUE control with ES_FILLED gives EDITED, and only ES_GENERATED keeps DUE. An
 * EDITED control with null also gives EDITED; only ES_DEFAULT turns it back to DEFAULT.
 */
fun List<BlockModel>.getState(editingState: EditingState? = null): StateModel {
    // This runs before anything else, so one ERROR control anywhere wins regardless of
    // editingState.
    if (hasError(this)) return StateModel.ERROR

    val allControls = flatMap { it.getAllControls() }
    val hasVast = allControls.any { it.state == StateModel.VAST }
    val hasDue = allControls.any { it.state == StateModel.DUE }
    val hasEdited = allControls.any { it.state == StateModel.EDITED }

    // When a VAST control exists, any editingState other than ES_VAST or ES_FILLED, null included,
    // falls back to DEFAULT.
    return if (hasVast) when (editingState) {
        EditingState.ES_VAST -> StateModel.VAST
        EditingState.ES_FILLED -> StateModel.EDITED
        else -> StateModel.DEFAULT
    }
    else if (hasDue) {
        if (editingState == EditingState.ES_GENERATED) StateModel.DUE
        else StateModel.EDITED
    } else if (hasEdited) {
        if (editingState == EditingState.ES_DEFAULT) StateModel.DEFAULT
        else StateModel.EDITED
    } else StateModel.DEFAULT
}

/**
 * Returns null when no enabled TableView control exists, or when the first one is not a
 * TableViewModel.
 */
fun List<ControlModel>.getTableControl() = firstOrNull { it.isTableView() } as? TableViewModel

/**
 * Skips up to and past the first control whose name matches, then returns the next onboarding edit
 * control. An unknown name or the last control gives null.
 */
fun List<ControlModel>.findNextEditableControlInOnBoardingDialog(controlModel: ControlModel) =
    dropWhile { it.name != controlModel.name }
        .drop(1)
        .firstOrNull { it.isOnBoardingEditControl() }

/**
 * The receiver must itself be enabled and focusable. A null list, or one with no focusable
 * controls, gives false.
 */
fun ControlModel.isLastFocusableControlInDialog(dialogControls: List<ControlModel>?) =
    if (!isEnabled || !isFocusable)
        false
    else {
        val focusableControls = dialogControls?.filter { it.isEnabled && it.isFocusable }
        !focusableControls.isNullOrEmpty() && name == focusableControls.last().name
    }

/**
 * Unlike isLastFocusableControlInDialog, the receiver's own enabled state is not checked; only its
 * name is compared with the last enabled onboarding edit control.
 */
fun ControlModel.isLastEditControlInOnBoardingDialog(dialogControls: List<ControlModel>?) =
    run {
        val editControls = dialogControls?.filter { it.isEnabled && it.isOnBoardingEditControl() }
        editControls != null && editControls.isNotEmpty() && name == editControls.last().name
    }

/**
 * With a null list or no enabled onboarding edit control, the right side is null and the result is
 * false.
 */
fun ControlModel.isFirstEditControlInOnBoardingDialog(dialogControls: List<ControlModel>?) =
    run {
        val firstEditControl = dialogControls?.firstOrNull { it.isEnabled && it.isOnBoardingEditControl() }
        name == firstEditControl?.name
    }

/**
 * Maps a view back to the block's control by name. Gives null if the view is not a ControlView,
 * carries no model, or matches no name.
 */
fun BlockModel.getControlModelForView(controlView: View?) =
    (controlView as? ControlView)?.let { view -> getAllControls().firstOrNull { it.name == view.getControlModel()?.name } }

/**
 * Requires exactly one control. Calling it with no types always gives false.
 */
fun BlockModel.containsOnlyOneControl(vararg types: ControlTypeResult): Boolean {
    val allControls = getAllControls()
    return allControls.size == 1 && types.contains(allControls[0].type)
}

fun ControlModel.hasShowablePlausi(): Boolean = plausis.isNotEmpty() && !hasOnlyIgnoredPlausis

/**
 * Same type set as isOnBoardingEditControl except ComboBox.
 */
fun ControlModel.isEditControl() = isInTypes(
    ControlTypeResult.AutoCompleteDoubleEdit,
    ControlTypeResult.AutoCompleteIntegerEdit,
    ControlTypeResult.AutoCompleteStringEdit,
    ControlTypeResult.DaysEdit,
    ControlTypeResult.EuroEdit,
    ControlTypeResult.StringEdit,
    ControlTypeResult.DoubleEdit,
    ControlTypeResult.IntegerEdit,
    ControlTypeResult.MapsEdit,
    ControlTypeResult.EditBox,
    ControlTypeResult.DateEdit,
    ControlTypeResult.PeriodEdit
)

fun ControlModel.isDirectExecutingControl() = isInTypes(
    ControlTypeResult.Toggle,
    ControlTypeResult.CheckBox,
    ControlTypeResult.OnOffToggle,
    ControlTypeResult.TristateToggle,
    ControlTypeResult.RadioButton,
    ControlTypeResult.RadioGroup,
    ControlTypeResult.TimeEdit
)

fun ControlModel.isAutoCompleteControl() =
    isInTypes(
        ControlTypeResult.AutoCompleteDoubleEdit,
        ControlTypeResult.AutoCompleteIntegerEdit,
        ControlTypeResult.AutoCompleteStringEdit
    )

/**
 * The weight is based on content length. A EuroEdit with pattern maxLength 10 and a 13-character
 * label gives 13f. A PeriodEdit with the 7-character pattern "MM.YYYY" measures "MM.YYYY -
 * MM.YYYY", which gives 17f.
 */
fun ControlModel.calculateControlWeight(): Float =
    when (this) {
        is EuroEditModel, is NumberEditModel -> {
            // If either the pattern or the label is missing, that side falls back to 255f. maxOf
            // then returns at least 255f.
            val patternLength = appearance?.patternModel?.maxLength?.toFloat() ?: DEFAULT_EDITCONTROL_WEIGHT
            val valueLength = label?.value?.length?.toFloat() ?: DEFAULT_EDITCONTROL_WEIGHT
            maxOf(patternLength, valueLength)
        }
        is StringEditModel, is AutoCompleteEditModel -> {
            appearance?.patternModel?.maxLength?.toFloat() ?: DEFAULT_EDITCONTROL_WEIGHT
        }
        is CheckManualModel -> CHECKMANUAL_CONTROL_WEIGHT
        is CheckBoxModel -> {
            // A null label returns 50f from calculateControlWeight itself. A one-character label
            // gives 1.8f; a 5-character label gives 5f.
            val labelLength = label?.value?.length ?: return DEFAULT_CONTROL_WEIGHT

            if (labelLength == 1) {
                CHECKBOX_CONTROL_WEIGHT
            } else labelLength.toFloat()
        }
        is StaticTextModel -> (value as? String)?.length?.toFloat() ?: DEFAULT_CONTROL_WEIGHT
        is PeriodEditModel -> appearance?.patternModel?.pattern?.let { "$it - $it".length.toFloat() }
            ?: DEFAULT_CONTROL_WEIGHT
        else -> DEFAULT_CONTROL_WEIGHT
    }

/**
 * Returns the pattern's maxLength as a raw value, or WRAP_CONTENT. NumberEditModel is not included
 * here, unlike in calculateControlWeight.
 */
fun ControlModel.calculateControlWidth() = when (this) {
    is EuroEditModel, is StringEditModel, is AutoCompleteEditModel -> appearance?.patternModel?.maxLength
        ?: ViewGroup.LayoutParams.WRAP_CONTENT
    else -> ViewGroup.LayoutParams.WRAP_CONTENT
}

fun BlockModel.hasIndent() = indentSymbol.nonBlankOrNull() != null

/**
 * Every control must be a CheckBox whose lowercased name contains "nwf", and layoutClass must be
 * set. An empty cell gives false.
 */
fun CellModel.containsOnlyGuideCheckBoxesWithLayoutClass(): Boolean {
    val checkboxList = controls.filter { it.type == ControlTypeResult.CheckBox && it.name.lowercase().contains("nwf") }
    return checkboxList.size == controls.size && controls.isNotEmpty() && layoutClass != null
}

/**
 * Matches "abruf" ignoring case. Unlike the check above, no layoutClass is required.
 */
fun CellModel.containsOnlySteuerAbrufCheckBoxes(): Boolean {
    val checkboxList = controls.filter { it.type == ControlTypeResult.CheckBox && it.name.contains("abruf", true) }
    return checkboxList.size == controls.size && controls.isNotEmpty()
}

fun CellModel.containsCheckManualButton(): Boolean = controls.any { it.type == ControlTypeResult.CheckManualButton }

/**
 * Uses the same three types as isAutoCompleteControl, but tests whether any control in the cell
 * has one of them.
 */
fun CellModel.containsWhisperList(): Boolean = controls.any {
    listOf(
        ControlTypeResult.AutoCompleteStringEdit,
        ControlTypeResult.AutoCompleteDoubleEdit,
        ControlTypeResult.AutoCompleteIntegerEdit
    ).contains(it.type)
}

/**
 * Gives false if either side is null; otherwise both the column and the row index must match.
 */
fun IndexModel?.isSameTableColRow(indexModel: IndexModel?) =
    this != null && indexModel != null && tableColIndex == indexModel.tableColIndex && tableRowIndex == indexModel.tableRowIndex

/**
 * Looks only at the first block of the first paragraph that has blocks. Returns its first non-TIP
 * plausi, or null if there is none.
 */
fun DialogInputModel.getFirstPlausi() =
    paragraphs.firstOrNull { it.blocks.isNotEmpty() }?.blocks?.first()?.getAllPlausis()?.firstOrNull { it.type != PlausiType.TIP }

fun ControlModel.isTableView(): Boolean = type == ControlTypeResult.TableView && isEnabled

// Walks paragraphs -> blocks -> cells -> controls and takes the first euro table control
fun EuroTableEditInputOverViewModel.getEuroTableControl(): EuroTableEditModel = paragraphs.findFirstNested(
    { it.blocks },
    { it.cells },
    { it.controls }
) { it.isEuroTable() } as EuroTableEditModel

/**
 * Both euro table variants count.
 */
fun ControlModel.isEuroTable() = type == ControlTypeResult.EuroTableEdit || type == ControlTypeResult.EuroTableEditFK

/**
 * True only in add-new-row mode when no control reports UPDATED.
 */
fun TableViewInputModel.shouldCloseWithoutDeleting() = addNewRow && allControls.none { it.updateState == UpdateStatus.UPDATED }

fun EuroTableEditRowInputModel.shouldCloseWithoutDeleting() = addNewRow && allControls.none { it.updateState == UpdateStatus.UPDATED }

fun ControlModel.isStaticControl(): Boolean = isInTypes(
    ControlTypeResult.StaticText,
    ControlTypeResult.InfoBox,
    ControlTypeResult.SubWinButton,
    ControlTypeResult.IconButton,
    ControlTypeResult.LinkButton,
    ControlTypeResult.DropZone,
    ControlTypeResult.DlgSubButton,
    ControlTypeResult.ActionButton
)

/**
 * Every RadioGroup inside a euro table edit gets one fixed tag. Other tags are only as distinct as
 * the control names.
 */
fun ControlModel.generateViewTag(): String = if (type == ControlTypeResult.RadioGroup && controlContext == ControlContext.EURO_TABLE_EDIT) "EuroTableEditRadioGroupTag" else name

/**
 * A null dialogInfo gives null text and null links, but videos are still passed.
 */
internal fun DialogInputModel.toHelpContent() = HelpFragment.HelpContent(dialogInfo?.let { info -> HelpText.from(info.textBlock) }, videos, dialogInfo?.links)

/**
 * getState runs this first, so it sees the whole block list before any VAST, DUE or EDITED checks.
 */
private fun hasError(blocks: List<BlockModel>): Boolean = blocks.any { block -> block.getAllControls().any { it.state == StateModel.ERROR } }

private fun ControlModel.isInTypes(vararg types: ControlTypeResult) = types.contains(type)

/**
 * The onboarding navigation helpers above use this set, which is the edit types plus ComboBox.
 */
fun ControlModel.isOnBoardingEditControl() = isInTypes(
    ControlTypeResult.AutoCompleteDoubleEdit,
    ControlTypeResult.AutoCompleteIntegerEdit,
    ControlTypeResult.AutoCompleteStringEdit,
    ControlTypeResult.DaysEdit,
    ControlTypeResult.EuroEdit,
    ControlTypeResult.StringEdit,
    ControlTypeResult.DoubleEdit,
    ControlTypeResult.IntegerEdit,
    ControlTypeResult.MapsEdit,
    ControlTypeResult.EditBox,
    ControlTypeResult.DateEdit,
    ControlTypeResult.PeriodEdit,
    ControlTypeResult.ComboBox
)

/**
 * Fallback weight for edit controls that lack a pattern maxLength or a label value.
 */
const val DEFAULT_EDITCONTROL_WEIGHT = 255.0f

/**
 * Weight for other controls, for a missing checkbox label, and for a StaticText value that is not
 * a String.
 */
const val DEFAULT_CONTROL_WEIGHT = 50.0f

/**
 * Weight used only for checkboxes whose label is exactly one character long.
 */
const val CHECKBOX_CONTROL_WEIGHT = 1.8f

/**
 * Weight for every CheckManualModel, whatever its content.
 */
const val CHECKMANUAL_CONTROL_WEIGHT = 0.1f
