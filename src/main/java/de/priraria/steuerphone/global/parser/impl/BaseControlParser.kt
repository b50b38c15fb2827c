/*
 * Turns a server ControlResult into a typed ControlModel for the dialog input view. Each subclass
 * supplies its control type, creation (map), rebuild from an earlier model (update) and
 * validation. The base class keeps no state and supplies shared helpers that build new objects
 * from their arguments. mapAppearance picks which appearance fields to copy by control type,
 * parsing the raw range JSON and copying pattern data along the way. Further helpers size the two
 * whisper-list columns, delegate row and header mapping to WhisperListMapper, and check a row for
 * plausis that are not ignored.
 */
package de.priraria.steuerphone.global.parser.impl

import com.google.gson.reflect.TypeToken
import de.priraria.core.network.api.modules.dialog.entities.ColumnHeader
import de.priraria.core.network.api.modules.dialog.entities.ControlResult
import de.priraria.core.network.api.modules.dialog.entities.ControlTypeResult
import de.priraria.core.network.api.modules.dialog.entities.DataTableRow
import de.priraria.core.network.api.modules.dialog.entities.PatternModelResult
import de.priraria.core.network.api.modules.dialog.entities.PatternPartResult
import de.priraria.steuerphone.feature.dialogInput.view.control.model.AppearanceModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.ControlContext
import de.priraria.steuerphone.feature.dialogInput.view.control.model.ControlModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.DateRange
import de.priraria.steuerphone.feature.dialogInput.view.control.model.IndexModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.LabelFieldModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.PatternModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.Range
import de.priraria.steuerphone.feature.dialogInput.view.control.model.Valid
import json.JsonValueParser
import whisperlist.WhisperListMapper
import controlresult.ControlResultHelper
import kotlin.math.max
import kotlin.math.min

abstract class BaseControlParser<T : ControlModel> {

    abstract fun isValid(controlModel: T, value: Any?): Valid

    /**
     * A null result means no model is produced for this control.
     */
    abstract fun map(
        controlResult: ControlResult,
        controlContext: ControlContext,
        label: LabelFieldModel?,
        dialogPath: String,
        indexModel: IndexModel
    ): T?

    private fun getDateRange(control: ControlResult): DateRange? {
        // Reads the same raw appearance.range value as getRange, as a DateRange; mapAppearance
        // chooses which reading applies by control type. The anonymous TypeToken subclass keeps
        // the generic type available to Gson at runtime.
        return JsonValueParser<DateRange>(object : TypeToken<DateRange>() {}).parse(
            control.appearance?.range
        )
    }

    /**
     * Numeric reading of appearance.range, used only for range controls in mapAppearance.
     */
    private fun getRange(control: ControlResult): Range? {
        return JsonValueParser<Range>(object : TypeToken<Range>() {}).parse(
            control.appearance?.range
        )
    }

    private fun mapPattern(
        patternModel: PatternModelResult?,
        control: ControlResult
    ): PatternModel? {
        // The range and pattern branches build identical models; every other control gets no
        // pattern at all.
        return if (ControlResultHelper.isRangeControl(control)) {
            // If patternModel is null, the result still exists, with every field null and an empty
            // patternParts list.
            PatternModel(
                patternModel?.format,
                patternModel?.pattern,
                patternModel?.maxLength,
                patternModel?.patternType,
                mapPatternParts(patternModel?.patternParts),
                patternModel?.unit,
                patternModel?.patternForDateCol,
                patternModel?.patternForPeriodCol,
                patternModel?.displayPatternForTotal
            )
        } else if (ControlResultHelper.isPatternControl(control)) {
            PatternModel(
                patternModel?.format,
                patternModel?.pattern,
                patternModel?.maxLength,
                patternModel?.patternType,
                mapPatternParts(patternModel?.patternParts),
                patternModel?.unit,
                patternModel?.patternForDateCol,
                patternModel?.patternForPeriodCol,
                patternModel?.displayPatternForTotal
            )
        } else {
            null
        }
    }

    /**
     * A null list becomes an empty list, so PatternModel always receives a list. Each part is
     * rebuilt from only regEx, maxQuantifier and constant.
     */
    private fun mapPatternParts(patternParts: List<PatternPartResult>?): List<PatternPartResult> =
        (patternParts ?: emptyList()).map {
            // remaining properties keep their default values
            PatternPartResult(regEx = it.regEx, maxQuantifier = it.maxQuantifier, constant = it.constant)
        }

    /**
     * Weights follow the longest text per column, capped at 16. Example: longest first-column text
     * 5 and header 6 give 6; a longest second-column text of 40 gives 16, so the result is [6f,
     * 16f].
     */
    fun getLayoutWeightsForWhisperListColumns(
        items: List<DataTableRow>?,
        whisperListColumnHeaders: List<ColumnHeader>?
    ): List<Float> {
        val defaultWeight =
            listOf(1f, 1f)

        // Only the first row's cell count is checked; the elvis operator binds tighter than <, so
        // missing cells count as 0 and give the default weights.
        if (items.isNullOrEmpty() || items[0].cells?.size ?: 0 < 2) {
            return defaultWeight
        }

        var firstInputLength = 0
        var secondInputLength = 0

        items.forEach {
            // Missing cells or text count as length 0, so they never raise the maximum.
            if ((it.cells?.get(0)?.text?.length ?: 0) > firstInputLength)
                firstInputLength = it.cells?.get(0)?.text?.length ?: 0

            if ((it.cells?.get(1)?.text?.length ?: 0) > secondInputLength)
                secondInputLength = it.cells?.get(1)?.text?.length ?: 0
        }

        // Headers only widen a column, and only when at least two are present; a single header is
        // ignored.
        if (!whisperListColumnHeaders.isNullOrEmpty() && whisperListColumnHeaders.size >= 2) {
            firstInputLength = max(firstInputLength, whisperListColumnHeaders[0].text?.length ?: 0)
            secondInputLength = max(secondInputLength, whisperListColumnHeaders[1].text?.length ?: 0)
        }

        // If every text and header is empty, both weights come out as 0f, not the default 1f.
        return listOf(min(firstInputLength, 16).toFloat(), min(secondInputLength, 16).toFloat())
    }

    /**
     * Branches are tested in order, and tooltip and additionalClientInfo are copied in every one.
     * Parameters not passed keep AppearanceModel's defaults. patternModel stays null unless
     * ControlResultHelper classes the control as a range or pattern control.
     */
    fun mapAppearance(
        control: ControlResult
    ): AppearanceModel {
        // Range controls and DateEdit share this branch: range is parsed only for range controls,
        // dateRange only for DateEdit. Only this branch turns a missing placeholder into "".
        return if (ControlResultHelper.isRangeControl(control) || control.type == ControlTypeResult.DateEdit) {
            AppearanceModel(
                patternModel = mapPattern(control.appearance?.patternModel, control),
                range = if (ControlResultHelper.isRangeControl(control)) getRange(control) else null,
                dateRange = if (control.type == ControlTypeResult.DateEdit) getDateRange(control) else null,
                allowDecimalPlace = control.appearance?.allowDecimalPlace,
                placeholderText = control.appearance?.placeholderText ?: "",
                avoidCompleterPopup = control.appearance?.avoidCompleterPopup,
                tooltip = control.appearance?.tooltip,
                additionalClientInfo = control.appearance?.additionalClientInfo
            )
        } else if (control.type == ControlTypeResult.PeriodEdit) {
            AppearanceModel(
                patternModel = mapPattern(control.appearance?.patternModel, control),
                range = null,
                dateRange = getDateRange(control),
                allowDecimalPlace = control.appearance?.allowDecimalPlace,
                preSelection = control.appearance?.preSelection,
                tooltip = control.appearance?.tooltip,
                additionalClientInfo = control.appearance?.additionalClientInfo
            )
        } else if (control.type == ControlTypeResult.EuroTableEdit || control.type == ControlTypeResult.EuroTableEditFK) {
            AppearanceModel(
                patternModel = mapPattern(control.appearance?.patternModel, control),
                range = null,
                dateRange = null,
                allowDecimalPlace = null,
                hideButton = control.appearance?.hideButton,
                tooltip = control.appearance?.tooltip,
                additionalClientInfo = control.appearance?.additionalClientInfo,
                forceTableEdit = control.appearance?.forceTableEdit
            )
        } else if (control.type == ControlTypeResult.ActionButton) {
            AppearanceModel(
                patternModel = null,
                range = null,
                dateRange = null,
                allowDecimalPlace = null,
                description = control.appearance?.description,
                action = control.appearance?.action,
                tooltip = control.appearance?.tooltip,
                additionalClientInfo = control.appearance?.additionalClientInfo
            )
        } else {
            AppearanceModel(
                patternModel = null,
                range = null,
                dateRange = null,
                allowDecimalPlace = null,
                tooltip = control.appearance?.tooltip,
                additionalClientInfo = control.appearance?.additionalClientInfo,
                newEntryButton = control.appearance?.newEntryButton
            )
        }
    }

    /**
     * The control type this parser produces models for.
     */
    abstract val type: ControlTypeResult

    /**
     * oldControlModel is the model built earlier for this control, passed so a subclass can keep
     * values the new result lacks.
     */
    abstract fun update(
        controlResult: ControlResult,
        oldControlModel: ControlModel,
        label: LabelFieldModel?,
        dialogPath: String,
        indexModel: IndexModel
    ): T?

    fun mapWhisperList(controlResult: ControlResult): List<DataTableRow>? {
        // A new WhisperListMapper is created on each call.
        return WhisperListMapper().mapRows(controlResult)
    }

    fun mapWhisperListColumnHeaders(controlResult: ControlResult): List<ColumnHeader>? {
        return WhisperListMapper().mapColumnHeaders(controlResult)
    }

    /**
     * True only if a plausi on exactly this row has ignored set to false. Plausis with no row, or
     * with ignored null or true, do not count, and a null plausis list gives false. Example: row 2
     * with ignored null, checked for rowIndex 2, gives false.
     */
    fun rowContainsNotIgnoredPlausis(controlResult: ControlResult, rowIndex: Int): Boolean {
        return (controlResult.plausis?.firstOrNull { plausi ->
            plausi.row?.let { row ->
                row == rowIndex && plausi.ignored == false
            } == true
        }) != null
    }
}
