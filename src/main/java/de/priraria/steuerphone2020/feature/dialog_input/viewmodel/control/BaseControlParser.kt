/*
 * Base class for per-control-type parsers that turn server `ControlResult` data into view-side
 * control models. Subclasses supply the control type, validation, first-time mapping and
 * update-from-old-model logic. The shared helpers build an `AppearanceModel` whose filled fields
 * depend on the control type, and copy pattern data into view models. They also extract plausis
 * for single euro-table cells, load whisper-list rows and headers with column weights, and format
 * sum values. `getFormattedSum` selects its source value by the subclass's own `type`, so it only
 * yields a value for the euro types it lists.
 */
package de.priraria.steuerphone2020.feature.dialog_input.viewmodel.control

import com.google.gson.reflect.TypeToken

import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.ColumnHeaderText
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.ControlResult
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.ControlTypeResult
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.DataTableRow
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.DynamicGsonParser
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.PatternModelResult
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.PatternPartResult
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.isEditControl
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.AppearanceModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.BaseControlModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.ControlContext
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.DateRange
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.IndexModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.LabelFieldModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.PatternModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.PatternPartModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.PlausiModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.PlausiTypeMapper
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.Range
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.Valid
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.DataTableParser
import kotlin.math.min

/**
 * `T` is the concrete model a subclass produces from both `map` and `update`.
 */
abstract class BaseControlParser<T : BaseControlModel> {

    //implemented by sub classes
    abstract val type: ControlTypeResult
    abstract fun isValid(controlModel: T, value: Any?): Valid?
    abstract fun map(
        controlResult: ControlResult,
        controlContext: ControlContext,
        label: LabelFieldModel?,
        dialogPath: String,
        indexModel: IndexModel
    ): T

    /**
     * The previous model arrives as `BaseControlModel`, not `T`, so an implementation has to
     * handle the old model's concrete type itself.
     */
    abstract fun update(
        controlResult: ControlResult, //new model
        oldControlModel: BaseControlModel,
        label: LabelFieldModel?,
        dialogPath: String,
        indexModel: IndexModel
    ): T


    //general
    fun getControlContextForControl(control: ControlResult): ControlContext {
        // If `type` is null at runtime, the `when` over the enum throws `NullPointerException`;
        // catching it makes a control without a type fall back to `REGULAR`.
        return try {
            when (control.type) {
                // Only these two types get a special context; every other type, `EuroTableEditFK`
                // included, is `REGULAR`.
                ControlTypeResult.EuroTableEdit -> ControlContext.EURO_TABLE_EDIT
                ControlTypeResult.TableView -> ControlContext.TABLE_VIEW
                else -> ControlContext.REGULAR
            }

        } catch (ex: NullPointerException) {
            ControlContext.REGULAR
        }
    }

    fun mapAppearance(control: ControlResult): AppearanceModel {
        // Branches are tested in order, so a type matched by `isEditControl()` takes this branch
        // even if a later branch also names it. Only this branch defaults a missing placeholder to
        // an empty string.
        return if (control.isEditControl() || control.type == ControlTypeResult.DateEdit) {
            AppearanceModel(
                patternModel = mapPattern(control.appearance?.patternModel, control),
                range = getRange(control),
                dateRange = null,
                allowDecimalPlace = control.appearance?.allowDecimalPlace,
                placeholderText = control.appearance?.placeholderText ?: "",
                avoidCompleterPopup = control.appearance?.avoidCompleterPopup,
                tooltip = control.appearance?.tooltip
            )
        } else if (control.type == ControlTypeResult.PeriodEdit) {
            // Period controls read the same `appearance.range` field as edit controls, but parse
            // it as a `DateRange` instead of a numeric `Range`; only this branch carries
            // `preSelection`.
            AppearanceModel(
                patternModel = mapPattern(control.appearance?.patternModel, control),
                range = null,
                dateRange = getDateRange(control),
                allowDecimalPlace = control.appearance?.allowDecimalPlace,
                preSelection = control.appearance?.preSelection,
                tooltip = control.appearance?.tooltip
            )
        } else if (control.type == ControlTypeResult.EuroTableEdit || control.type == ControlTypeResult.EuroTableEditFK) {
            // Euro tables get no pattern or range; only the hide-button flag and tooltip are
            // copied.
            AppearanceModel(
                patternModel = null,
                range = null,
                dateRange = null,
                allowDecimalPlace = null,
                hideButton = control.appearance?.hideButton,
                tooltip = control.appearance?.tooltip
            )
        } else if (control.type == ControlTypeResult.ActionButton) {
            // Action buttons additionally carry their `action`.
            AppearanceModel(
                patternModel = null,
                range = null,
                dateRange = null,
                allowDecimalPlace = null,
                action = control.appearance?.action,
                tooltip = control.appearance?.tooltip
            )
        } else {
            // Any other control type keeps only its tooltip.
            AppearanceModel(
                patternModel = null,
                range = null,
                dateRange = null,
                allowDecimalPlace = null,
                tooltip = control.appearance?.tooltip
            )
        }
    }

    /**
     * `appearance.range` is untyped, so it is converted to `Range` through Gson with a type token.
     * The same raw value is read as `DateRange` by `getDateRange`, and the caller's branch decides
     * which reading applies.
     */
    private fun getRange(control: ControlResult): Range? {
        val parser =
            DynamicGsonParser(object : TypeToken<Range?>() {}) //TODO better error handling
        return parser.fromAny(control.appearance?.range)
    }

    private fun getDateRange(control: ControlResult): DateRange? {
        val parser =
            DynamicGsonParser(object : TypeToken<DateRange?>() {}) //TODO better error handling
        return parser.fromAny(control.appearance?.range)
    }

    /**
     * Returns null for any control that is not an edit, period or date control, even when `pModel`
     * is present. For those three kinds it always returns a `PatternModel`; if `pModel` is null,
     * every field is null and the parts list is empty.
     */
    private fun mapPattern(
        pModel: PatternModelResult?,
        control: ControlResult
    ): PatternModel? {
        return if (control.isEditControl() || control.type == ControlTypeResult.PeriodEdit || control.type == ControlTypeResult.DateEdit) {
            PatternModel(
                format = pModel?.format,
                pattern = pModel?.pattern,
                maxLength = pModel?.maxLength,
                patternType = pModel?.patternType,
                patternParts = mapPatternParts(pModel?.patternParts),
                unit = pModel?.unit,
                patternForDateCol = pModel?.patternForDateCol,
                displayPatternForTotal = pModel?.displayPatternForTotal,
            )
        } else {
            null
        }
    }

    /**
     * A null input yields an empty list rather than null; order is kept.
     */
    private fun mapPatternParts(patternParts: List<PatternPartResult>?): List<PatternPartModel> {
        val patternPartsMapped = mutableListOf<PatternPartModel>()
        patternParts?.forEach { p ->
            patternPartsMapped.add(PatternPartModel(p.regEx, p.maxQuantifier, p.constant))
        }
        return patternPartsMapped
    }

    /**
     * Collects only the plausis whose column and row both match the given cell. Missing texts
     * become empty strings and a missing `ignored` flag becomes false. A matching plausi must have
     * a non-null `type`, because `!!` throws otherwise.
     */
    fun mapEuroTablePlausi(
        controlResult: ControlResult,
        colIndex: Int,
        rowIndex: Int
    ): List<PlausiModel> {
        val plausis = mutableListOf<PlausiModel>()
        controlResult.plausis?.forEach { p ->
            if (p.col == colIndex && p.row == rowIndex) {
                plausis.add(
                    PlausiModel(
                        p.name ?: "",
                        p.textBlock?.headline ?: "",
                        p.textBlock?.details ?: "",
                        p.textBlock?.instructions ?: "",
                        p.ignored ?: false,
                        PlausiTypeMapper.mapPlausiType(p.type!!),
                        controlResult.name ?: "",
                        p.ignoreDb ?: "",
                        p.row,
                        p.col
                    )
                )
            }
        }
        return plausis
    }

    /**
     * True as soon as any plausi sits in the row, whatever its column. The `return` inside
     * `forEach` leaves the whole function. A null plausi list gives false.
     */
    fun rowContainsPlausis(controlResult: ControlResult, rowIndex: Int): Boolean {
        controlResult.plausis?.forEach { p ->
            if (p.row == rowIndex) {
                return true
            }
        }
        return false
    }

    /**
     * A fresh `DataTableParser` is created per call, and `orEmpty()` guarantees callers a non-null
     * list.
     */
    fun mapWhisperList(controlResult: ControlResult): List<DataTableRow> {
        return DataTableParser().getWhisperListChoices(controlResult).orEmpty()
    }

    fun mapWhisperListColumnHeaders(controlResult: ControlResult): List<ColumnHeaderText> {
        return DataTableParser().getWhisperListColumnHeaders(controlResult).orEmpty()
    }

    /**
     * Weights the first two whisper-list columns by their longest text, capped at 16 characters.
     * Example: column 0 texts "AB" and "ABCDE" with header "Nr" give 5. Column 1 with a
     * 30-character text gives 16. The result is [5f, 16f].
     */
    fun getLayoutWeightsForWhisperListColumns(
        items: List<DataTableRow>?,
        whisperListColumnHeaders: List<ColumnHeaderText>?
    ): Array<Float> {
        var col0 = 1f
        var col1 = 1f

        // With no rows, or a first row with fewer than two cells, both columns share width equally
        // (1:1).
        if (items == null || items.isEmpty() || (items[0].cells?.size ?: 0) < 2) {
            return arrayOf(col0, col1)
        }

        var maxLengthColumn0 = 0
        var maxLengthColumn1 = 0
        items.forEach { row ->
            if ((row.cells?.get(0)?.text?.length ?: 0) > maxLengthColumn0) maxLengthColumn0 =
                row.cells?.get(0)?.text?.length ?: 0
            if ((row.cells?.get(1)?.text?.length ?: 0) > maxLengthColumn1) maxLengthColumn1 =
                row.cells?.get(1)?.text?.length ?: 0
        }
        var headerLengthColumn0 = 0
        var headerLengthColumn1 = 0
        // Header lengths count only when at least two headers exist; otherwise the weights come
        // from cell texts alone.
        if (!whisperListColumnHeaders.isNullOrEmpty() && whisperListColumnHeaders.size >= 2) {
            headerLengthColumn0 = headerLengthColumn0.coerceAtLeast(whisperListColumnHeaders[0].text?.length ?: 0)
            headerLengthColumn1 = headerLengthColumn1.coerceAtLeast(whisperListColumnHeaders[1].text?.length ?: 0)
        }
        // The larger of cell and header length wins, and the cap of 16 keeps one very long text
        // from taking the whole row width.
        col0 = min(maxOf(maxLengthColumn0, headerLengthColumn0), 16).toFloat()
        col1 = min(maxOf(maxLengthColumn1, headerLengthColumn1), 16).toFloat()
        return arrayOf(col0, col1)
    }

    //todo outsource get formatted sum
    protected fun getFormattedSum(control: ControlResult): String? {
        // The display pattern is picked in priority order: `patternForSumCol`, then
        // `displayPattern`, then `displayPatternForTotal`. Only the unit and decimal-place setting
        // are carried over besides the pattern.
        val parseService = NumberEditControlTextParser(
            AppearanceModel(
                PatternModel(
                    format = null,
                    pattern = control.appearance?.patternModel?.patternForSumCol
                        ?: control.appearance?.patternModel?.displayPattern ?: control.appearance?.patternModel?.displayPatternForTotal,
                    maxLength = null,
                    patternType = null,
                    patternParts = null,
                    unit = control.appearance?.patternModel?.unit,
                    patternForDateCol = null,
                    displayPatternForTotal = control.appearance?.patternModel?.displayPatternForTotal
                ),
                range = null,
                dateRange = null,
                allowDecimalPlace = control.appearance?.allowDecimalPlace
            )
        )

        // Switches on the parser's own `type`, not `control.type`. Plain euro edits format
        // `value.data`; euro tables format `value.total`. Any other parser type passes null.
        val value: String? = when (type) {
            ControlTypeResult.EuroEdit -> control.value?.data?.toString()
            ControlTypeResult.EuroTableEdit -> control.value?.total?.toString()
            ControlTypeResult.EuroTableEditFK -> control.value?.total?.toString()
            else -> null
        }

        return parseService.formatServerToDisplay(value)

    }


}
