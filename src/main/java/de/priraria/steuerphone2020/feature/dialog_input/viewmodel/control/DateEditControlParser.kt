/*
 * Builds date-entry control models from server control data, working out the display pattern, the
 * default date and the allowed min/max dates. map creates a new model and uses fixed fallbacks
 * when the server sends nothing. update rebuilds the model, taking each value from the new server
 * data first and from the old model second. Min and max come from a range object parsed by
 * rangeParser, except in the euro table context with a day-month-only pattern, where they are the
 * tax year's first and last day. The getters chain non-null assertions and catch
 * NullPointerException, so any missing piece yields null and the caller's fallback applies.
 */
package de.priraria.steuerphone2020.feature.dialog_input.viewmodel.control

import com.google.gson.reflect.TypeToken

import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.ControlResult
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.ControlTypeResult
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.DynamicGsonParser
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.getState
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.hasOnlyIgnoredPlausis
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.mapPlausis
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.BaseControlModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.ControlContext
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.ControlState
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.DateEditModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.DateRange
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.IndexModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.LabelFieldModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.Valid
import de.priraria.steuerphone2020.global.extensions.getFirstDayOfYear
import de.priraria.steuerphone2020.global.extensions.getLastDayOfYear
import de.priraria.steuerphone2020.global.extensions.getParsedServerDate
import de.priraria.steuerphone2020.global.extensions.stripNull

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import timber.log.Timber

class DateEditControlParser(
    val taxYear: Int
) :
    BaseControlParser<DateEditModel>() {

    /**
     * Turns the appearance's range or dateRange object into a DateRange whose min/max strings are
     * then parsed as server dates.
     */
    private val rangeParser = DynamicGsonParser(object : TypeToken<DateRange>() {})
    /**
     * Used only to parse the two fixed fallback strings, which are written day.month.year.
     */
    private val dateFormat = SimpleDateFormat("dd.MM.yyyy", Locale.GERMAN)

    override val type = ControlTypeResult.DateEdit

    /**
     * Without server values, the default date is the tax year's first day, min is 01.01.1900 and
     * max is 31.12.2050; pattern holds the local letters while dateFormatterPattern keeps the raw
     * server pattern.
     */
    override fun map(
        controlResult: ControlResult,
        controlContext: ControlContext,
        label: LabelFieldModel?,
        dialogPath: String,
        indexModel: IndexModel
    ) = DateEditModel(
        type = type,
        value = getServerValue(controlResult),
        name = controlResult.name.orEmpty(),
        controlState = ControlState.DEFAULT,
        label = label,
        controlContext = controlContext,
        dialogPath = dialogPath,
        updateState = controlResult.status,
        dueState = controlResult.value?.state,
        isEnabled = controlResult.isEnabled,
        appearance = mapAppearance(controlResult),
        indexModel = indexModel,
        plausis = controlResult.mapPlausis(),
        state = controlResult.getState(),
        pattern = getLocalDatePattern(controlResult.getPattern()),
        defaultDate = getDefaultDate(controlResult) ?: getFirstDayOfYear(taxYear),
        minDate = getMinDate(controlContext, controlResult) ?: getMinFallBackDate(),
        maxDate = getMaxDate(controlContext, controlResult) ?: getMaxFallBackDate(),
        taxYear = taxYear,
        hasOnlyIgnoredPlausis = controlResult.hasOnlyIgnoredPlausis(),
        dateFormatterPattern = controlResult.getPattern()
    )

    /**
     * The old model's controlContext is kept, not a new one. Several fallbacks hard-cast
     * oldControlModel to DateEditModel, but only when the server value is missing, so a model of
     * another type throws ClassCastException in that case.
     */
    override fun update(
        controlResult: ControlResult,
        oldControlModel: BaseControlModel,
        label: LabelFieldModel?,
        dialogPath: String,
        indexModel: IndexModel
    ) = DateEditModel(
        type = type,
        value = getServerValue(controlResult),
        name = controlResult.name ?: oldControlModel.name,
        controlState = ControlState.DEFAULT,
        label = label ?: oldControlModel.label,
        controlContext = oldControlModel.controlContext,
        dialogPath = dialogPath,
        updateState = controlResult.status,
        dueState = controlResult.value?.state ?: oldControlModel.dueState,
        isEnabled = controlResult.isEnabled,
        appearance = mapAppearance(controlResult),
        indexModel = indexModel,
        plausis = controlResult.mapPlausis(),
        state = controlResult.getState(),
        pattern = getLocalDatePattern(controlResult.getPattern()) ?: (oldControlModel as? DateEditModel)?.pattern,
        defaultDate = getDefaultDate(controlResult) ?: (oldControlModel as DateEditModel).defaultDate,
        minDate = getMinDate(oldControlModel.controlContext, controlResult) ?: (oldControlModel as DateEditModel).minDate,
        maxDate = getMaxDate(oldControlModel.controlContext, controlResult) ?: (oldControlModel as DateEditModel).maxDate,
        taxYear = taxYear,
        hasOnlyIgnoredPlausis = controlResult.hasOnlyIgnoredPlausis(),
        dateFormatterPattern = controlResult.getPattern() ?: (oldControlModel as DateEditModel).dateFormatterPattern
    )

    /**
     * Every value is accepted; no client-side check is made for dates.
     */
    override fun isValid(controlModel: DateEditModel, value: Any?) = Valid(true)

    /**
     * Only String data is used; any other type, or no value at all, gives null.
     */
    fun getServerValue(controlResult: ControlResult): String? {
        return (controlResult.value?.data as? String)?.stripNull()
    }

    // Converts the server pattern to the German pattern letters (t = day, m = month, j = year)
    fun getLocalDatePattern(pattern: String?): String? {
        // The replacements are case-sensitive, so "dd.MM.yyyy" becomes "tt.mm.jjjj", while letters
        // such as "D" or "Y" pass through unchanged.
        return pattern?.replace("d", "t")?.replace("M", "m")?.replace("y", "j")
    }

    /**
     * Only NullPointerException is caught, so a missing appearance, pattern model, range, min
     * value or unparseable date string (the last !! on getParsedServerDate) all lead to null.
     */
    fun getMinDate(controlContext: ControlContext, controlResult: ControlResult): Date? {
        return try {
            when (controlContext) {
                ControlContext.EURO_TABLE_EDIT -> {
                    // A day-month pattern carries no year, so the lower bound is pinned to 1
                    // January of taxYear.
                    if (controlResult.appearance!!.patternModel!!.patternForDateCol == SHORT_DATE_FORMAT) {
                        getFirstDayOfYear(taxYear)
                    } else {
                        // The euro table context reads appearance.dateRange, while every other
                        // context reads appearance.range.
                        rangeParser.fromAny(controlResult.appearance!!.dateRange)!!.min!!.getParsedServerDate()!!
                    }
                }
                else -> rangeParser.fromAny(controlResult.appearance!!.range)!!.min!!.getParsedServerDate()!!
            }
        } catch (e: NullPointerException) {
            Timber.d("Could not parse range to min date $e")
            null
        }
    }

    /**
     * Mirrors getMinDate, using the range's max value and the last day of taxYear.
     */
    fun getMaxDate(controlContext: ControlContext, controlResult: ControlResult): Date? {
        return try {
            when (controlContext) {
                ControlContext.EURO_TABLE_EDIT -> {
                    if (controlResult.appearance!!.patternModel!!.patternForDateCol == SHORT_DATE_FORMAT) {
                        getLastDayOfYear(taxYear)
                    } else {
                        rangeParser.fromAny(controlResult.appearance!!.dateRange)!!.max!!.getParsedServerDate()!!
                    }
                }
                else ->
                    rangeParser.fromAny(controlResult.appearance!!.range)!!.max!!.getParsedServerDate()!!
            }
        } catch (e: NullPointerException) {
            Timber.d("Could not parse range to max date $e")
            null
        }
    }

    /**
     * Both fallbacks are fixed dates, independent of taxYear.
     */
    fun getMinFallBackDate() = dateFormat.parse("01.01.1900")!!
    fun getMaxFallBackDate() = dateFormat.parse("31.12.2050")!!

    /**
     * A missing calendar gives null without an exception, and currentDate true gives now.
     * Otherwise the date is the first of the server's 1-based month, so defaultMonth 3 becomes
     * Calendar index 2, which is March. The time of day stays that of now, and a missing year or
     * month gives null.
     */
    fun getDefaultDate(controlResult: ControlResult): Date? =
        try {
            controlResult.appearance?.calendar?.let { myCalendar ->
                if (myCalendar.currentDate == true) {
                    Date()
                } else {
                    Calendar.getInstance()
                        .also { calendar -> calendar.set(myCalendar.defaultYear!!, myCalendar.defaultMonth!! - 1, 1) }
                        .time
                }
            }
        } catch (e: NullPointerException) {
            null
        }

    companion object {
        /**
         * Pattern with day and month only, used to detect table date columns without a year.
         */
        const val SHORT_DATE_FORMAT = "dd.MM."
    }
}
