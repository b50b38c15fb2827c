package controlresult

import de.priraria.core.network.api.modules.dialog.entities.ControlResult
import de.priraria.core.network.api.modules.dialog.entities.ControlTypeResult
import de.priraria.core.network.api.modules.dialog.entities.DueState
import de.priraria.steuerphone.feature.dialogInput.view.control.model.DisclosureInfo
import de.priraria.steuerphone.feature.dialogInput.view.control.model.PlausiModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.PlausiType
import de.priraria.steuerphone.feature.dialogInput.view.control.model.PlausiTypeMapper
import de.priraria.steuerphone.feature.dialogInput.view.control.model.StateModel
import de.priraria.steuerphone.global.model.DisclosureNavigation
import textformat.SectionListParser
import textformat.TextFormatter

/**
 * What the control parsers read off a server control beside its value: its plausis, its state,
 * the table and whisper-list columns and the disclosure target.
 */
object ControlResultHelper {

    /** Edit controls that carry a numeric or text range (DateEdit and PeriodEdit are not). */
    fun isRangeControl(control: ControlResult): Boolean = when (control.type) {
        ControlTypeResult.StringEdit, ControlTypeResult.DoubleEdit,
        ControlTypeResult.AutoCompleteDoubleEdit, ControlTypeResult.AutoCompleteIntegerEdit,
        ControlTypeResult.AutoCompleteStringEdit, ControlTypeResult.EditBox,
        ControlTypeResult.EuroEdit, ControlTypeResult.MapsEdit, ControlTypeResult.TimeEdit,
        ControlTypeResult.IntegerEdit, ControlTypeResult.DaysEdit -> true
        else -> false
    }

    /** Date and period controls: a pattern but no range. */
    fun isPatternControl(control: ControlResult): Boolean =
        control.type == ControlTypeResult.PeriodEdit || control.type == ControlTypeResult.DateEdit
}

/** The control's plausis; a plausi without a type throws, other missing fields become empty. */
fun ControlResult.plausiModels(): List<PlausiModel> = plausis.orEmpty().map {
    PlausiModel(
        it.name ?: "",
        it.textBlock?.headline ?: "",
        it.textBlock?.details?.sections?.let { sections -> TextFormatter.format(SectionListParser().parse(sections)) } ?: "",
        it.textBlock?.instructions?.sections?.let { sections -> TextFormatter.format(SectionListParser().parse(sections)) } ?: "",
        it.ignored ?: false,
        PlausiTypeMapper.mapPlausiType(it.type!!),
        name ?: "",
        it.ignoreDb ?: "",
        it.row,
        it.col
    )
}

/** Any error wins, then any tip shows as EDITED, then the value's own state; else DEFAULT. */
fun ControlResult.toStateModel(): StateModel {
    val plausiModels = plausiModels()
    if (plausiModels.any { it.isError() }) return StateModel.ERROR
    if (plausiModels.any { it.type == PlausiType.TIP }) return StateModel.EDITED
    return when (value?.state) {
        DueState.EDITED -> StateModel.EDITED
        DueState.DUE -> StateModel.DUE
        DueState.VAST -> StateModel.VAST
        else -> StateModel.DEFAULT
    }
}

/** A null or empty plausi list gives false. */
fun ControlResult.hasOnlyIgnoredPlausis(): Boolean =
    plausis?.takeIf { it.isNotEmpty() }?.all { it.ignored == true } ?: false

/** Any of the three static-table flags, in any case. */
fun ControlResult.isStaticTable(): Boolean = appearance?.tFlags?.any {
    it.equals("DEFAULT_STAT_TABLE", true) || it.equals("STATIC_TABLE", true) ||
        it.equals("DEFAULT_READONLY_TABLE", true)
} ?: false

/** The whisper-list column whose text goes into the control; 0 when the link is missing. */
fun ControlResult.getFromSelectCol(): Int = content?.dataTableLink?.fromColIndex ?: 0

/** Cells in the whisper list's first row, at least 1. */
fun ControlResult.getDataTableColCount(): Int =
    content?.dataTableLink?.rows?.firstOrNull()?.cells?.size?.coerceAtLeast(1) ?: 1

/** Where the control leads: null when it names neither a target dialog nor a list of targets. */
fun ControlResult.disclosureInfo(): DisclosureInfo? {
    if (targetDialogPath == null && disclosureNavigationTargets.isNullOrEmpty()) return null
    return DisclosureInfo(
        name = name,
        dlgName = dlgName,
        targetDialogPath = targetDialogPath,
        editingState = editingState,
        showBeforeEditMessage = showBeforeEditMessage,
        avoidNavigation = appearance?.avoidNavigation,
        tooltip = appearance?.tooltip,
        stateInfo = appearance?.stateInfo,
        type = type,
        disclosureNavigation = disclosureNavigationTargets?.let { DisclosureNavigation(disclosureTitle, it) }
    )
}
