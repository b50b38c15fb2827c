/*
 * Turns server control results into DateEditModel instances and checks typed dates against them.
 * map builds a new model, while update rebuilds one from a fresh result and keeps values from the
 * previous model wherever the result leaves them out. Both derive the date bounds, the default
 * date and a German-notation pattern from the result's appearance and from the tax year. isValid
 * later checks entered text against the minDate and maxDate stored on the model and returns a
 * Valid with a German message when the check fails. The tax year is read from the constructor's
 * supplier each time it is needed, never cached.
 */
package de.priraria.steuerphone.global.parser.impl

import controlresult.hasOnlyIgnoredPlausis
import controlresult.toStateModel
import controlresult.plausiModels
import com.google.gson.reflect.TypeToken

import de.priraria.core.network.api.modules.dialog.entities.ControlResult
import de.priraria.core.network.api.modules.dialog.entities.ControlTypeResult
import de.priraria.steuerphone.feature.dialogInput.view.control.model.ControlContext
import de.priraria.steuerphone.feature.dialogInput.view.control.model.ControlModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.ControlState
import de.priraria.steuerphone.feature.dialogInput.view.control.model.DateEditModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.DateRange
import de.priraria.steuerphone.feature.dialogInput.view.control.model.IndexModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.LabelFieldModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.Valid

import json.JsonValueParser

import logging.AppLogger

import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import utils.DateBuilder
import utils.PathUtils
import dateutil.parseDate
import dateutil.normalizeValue

import taxyear.TaxYearDates

import controlresult.ControlResultHelper

class DateEditControlParser(private val taxYearSupplier: () -> Int): BaseControlParser<DateEditModel>() {

    override val type: ControlTypeResult = ControlTypeResult.DateEdit

    /**
     * Reads the JSON range strings in the appearance into DateRange objects, whose min and max
     * strings are then turned into dates with PathUtils.parseDate.
     */
    private val rangeParser: JsonValueParser<DateRange> = JsonValueParser(object: TypeToken<DateRange>(){})

    companion object {
        const val LAST_DAY_OF_MONTH = 31
        const val LAST_MONTH_OFYEAR = 12
        const val DEFAULT_FIRST_YEAR = 1900
        const val DEFAULT_LAST_YEAR = 2050
        // Table date columns with this day-and-month pattern get bounds spanning the year before
        // to the year after the tax year, not bounds parsed from JSON.
        const val SHORT_DATE_FORMAT = "dd.MM."
    }

    /**
     * Any value that is not a String, null included, is invalid, while an empty string counts as
     * valid, so an unfilled field passes.
     */
    override fun isValid(controlModel: DateEditModel, value: Any?): Valid {

        val valueString = value as? String
        if (valueString != null) {

            val pattern = (controlModel.dateFormatterPattern)?: "dd.MM.yyyy"


            // Only the error message uses this text, so it shows the user's input with the
            // pattern's separator: with "dd/MM/yyyy", "01.05.2023" is shown as "01/05/2023".
            val inputText = if (pattern.contains("/")) {
                valueString.replace('.', '/')
            } else {
                valueString
            }

            return if (valueString.isEmpty()) {
                Valid(isValid = true)
            } else {
                getDateValid(valueString, controlModel, pattern, getInvalidText(pattern, inputText))
            }

        } else {
            return Valid(isValid = false)
        }
    }

    /**
     * The result starts as invalid with the format message, so a parse failure caught below
     * returns that message, and only a parsed date replaces it.
     */
    private fun getDateValid(valueString: String?, controlModel: DateEditModel, pattern: String, invalidDateText: String): Valid {
        val provMinDate: Date = controlModel.minDate
        val provMaxDate: Date = controlModel.maxDate

        var valid = Valid(isValid = false, msg = invalidDateText)

        try {
            val formatter: DateFormat = SimpleDateFormat("dd.MM.yyyy", Locale.GERMAN)
            // Non-lenient parsing rejects impossible dates such as "31.02.2023" with a
            // ParseException instead of rolling them into March.
            formatter.isLenient = false
            val date = formatter.parse(valueString)
            if (date != null) {
                // Both bounds are inclusive and compared in epoch milliseconds, so a date equal to
                // minDate or maxDate is accepted.
                valid = if (date.time >= provMinDate.time && date.time <= provMaxDate.time) {
                    Valid(isValid = true)
                } else {

                    // The bounds in the range message are formatted with the control's own
                    // pattern, so they match what the user sees in the field.
                    val minDateString = SimpleDateFormat(pattern, Locale.GERMAN).format(provMinDate)
                    val maxDateString = SimpleDateFormat(pattern, Locale.GERMAN).format(provMaxDate)

                    Valid(isValid = false, msg = invalidRangeText(minDateString, maxDateString))
                }
            }

        } catch (e: IllegalArgumentException) {
            AppLogger.logError(e)
        } catch (e: ParseException) {
            AppLogger.logError(e)
        }
        return valid
    }

    // Shows the pattern in German notation (tt.mm.jjjj) and only the part of the input the pattern covers
    private fun getInvalidText(pattern: String, inputText: String): String {
        val localPattern = pattern.lowercase(Locale.ROOT)
            .replace("dd", "tt")
            .replace("yyyy", "jjjj")

        return if (inputText.isEmpty()) {
            invalidTextEmpty(localPattern)
        } else if (localPattern.contains("tt")  && localPattern.contains("mm") && localPattern.contains("jjjj")) {
            invalidText(inputText, localPattern)
        } else if (localPattern.contains("mm") && localPattern.contains("jjjj")) {
            // Drops the first three characters, which a full date holds for the day and its
            // separator, e.g. "01.05.2023" becomes "05.2023".
            val monthAndYear = inputText.substring(minOf(3, inputText.length))
            invalidText(monthAndYear, localPattern)
        } else if (localPattern.contains("tt") && localPattern.contains("mm")) {
            // Keeps at most the first five characters, e.g. "31.12.2023" becomes "31.12"; minOf
            // stops substring from throwing on shorter input.
            val dayAndMonth = inputText.substring(0, minOf(5, inputText.length))
            invalidText(dayAndMonth, localPattern)
        } else {
            invalidText(inputText, localPattern)
        }
    }

    private fun invalidTextEmpty(pattern: String): String {
        return "Bitte gib hier das Datum im Format $pattern ein."
    }

    private fun invalidText(input: String, pattern: String): String {
        return "Du hast $input erfasst. Dies ist kein gültiges Datum. Bitte gib hier das Datum im Format $pattern ein."
    }

    private fun invalidRangeText(minDate: String, maxDate: String): String {
        return "Das Datum muss im Zeitraum zwischen $minDate und $maxDate liegen."
    }

    override fun map(controlResult: ControlResult, controlContext: ControlContext, label: LabelFieldModel?, dialogPath: String, indexModel: IndexModel): DateEditModel {

        return DateEditModel(
            type = type,
            value = getServerValue(controlResult),
            name = controlResult.name?:"",
            controlState = ControlState.DEFAULT,
            label = label,
            controlContext = controlContext,
            dialogPath = dialogPath,
            updateState = controlResult.status,
            dueState = controlResult.value?.state,
            isEnabled = controlResult.enabled,
            appearance = mapAppearance(controlResult),
            indexModel = indexModel,
            plausis = controlResult.plausiModels(),
            state = controlResult.toStateModel(),
            pattern = getLocalDatePattern(controlResult.pattern),
            defaultDate = getDefaultDate(controlResult)?:TaxYearDates.lastDayOfYear(getTaxYear()),
            minDate = getMinDate(controlContext, controlResult)?: getMinFallBackDate(),
            maxDate = getMaxDate(controlContext, controlResult)?: getMaxFallBackDate(),
            taxYear = getTaxYear(),
            hasOnlyIgnoredPlausis = controlResult.hasOnlyIgnoredPlausis(),
            dateFormatterPattern = controlResult.pattern
        )
    }

    /**
     * Returns null when there is no range, no max value, or a NullPointerException during parsing,
     * which map and update treat as "use a fallback".
     */
    fun getMaxDate(context: ControlContext, result: ControlResult): Date? {
        var currentDate: Date?
        try {
            when (context) {
                ControlContext.EURO_TABLE_EDIT -> {
                    val model = result.appearance?.patternModel?.patternForDateCol
                    currentDate = if (model == SHORT_DATE_FORMAT) {
                        // With tax year 2023 the upper bound becomes
                        // TaxYearDates.lastDayOfYear(2024).
                        TaxYearDates.lastDayOfYear(getTaxYear() + 1)
                    } else {
                        rangeParser.parse(result.appearance?.dateRange)?.max?.let {
                            PathUtils.parseDate(it)
                        }
                    }
                }
                else -> currentDate = rangeParser.parse(result.appearance?.range)?.max?.let {
                    PathUtils.parseDate(it)
                }
            }

        } catch (e: NullPointerException) {
            currentDate = null
            AppLogger.logError(e)
        }
        return currentDate
    }

    /**
     * Fields the new result omits keep their value from oldControlModel; the control context
     * always comes from the old model, since the result does not carry one.
     */
    override fun update(controlResult: ControlResult, oldControlModel: ControlModel, label: LabelFieldModel?, dialogPath: String, indexModel: IndexModel): DateEditModel {

        return DateEditModel(
            type = type,
            value = getServerValue(controlResult),
            name = controlResult.name?: oldControlModel.name,
            controlState = ControlState.DEFAULT,
            label = label ?: oldControlModel.label,
            controlContext = oldControlModel.controlContext,
            dialogPath = dialogPath,
            updateState = controlResult.status,
            dueState = controlResult.value?.state ?: oldControlModel.dueState,
            isEnabled = controlResult.enabled,
            appearance = mapAppearance(controlResult),
            indexModel = indexModel,
            plausis = controlResult.plausiModels(),
            state = controlResult.toStateModel(),
            pattern = getLocalDatePattern(controlResult.pattern) ?: (oldControlModel as? DateEditModel)?.pattern,
            defaultDate = getDefaultDate(controlResult) ?: (oldControlModel as DateEditModel).defaultDate,
            minDate = getMinDate(oldControlModel.controlContext, controlResult) ?: (oldControlModel as DateEditModel).minDate,
            maxDate = getMaxDate(oldControlModel.controlContext, controlResult) ?: (oldControlModel as DateEditModel).maxDate,
            taxYear = getTaxYear(),
            hasOnlyIgnoredPlausis = controlResult.hasOnlyIgnoredPlausis(),
            dateFormatterPattern = controlResult.pattern ?: (oldControlModel as DateEditModel).dateFormatterPattern
        )
    }

    // Converts a date pattern into German notation (d -> t, M -> m, y -> j)
    fun getLocalDatePattern(pattern: String?): String? {
        // Propagates null so that update can keep the previous pattern when the server sends none.
        return pattern?.replace("d", "t")?.replace("M", "m")?.replace("y","j")
    }

    fun getDefaultDate(result: ControlResult): Date? {

        val date: Date?

        if (result.appearance?.calendar != null) {

            val calendar = result.appearance?.calendar!!

            // A currentDate flag takes priority over defaultYear and defaultMonth.
            if (calendar.currentDate == true) {
                date = Date()
            } else {
                val defaultCalendar = java.util.Calendar.getInstance()

                val defaultYear = calendar.defaultYear
                val defaultMonth = calendar.defaultMonth

                if (defaultYear != null && defaultMonth != null) {
                    // Calendar months are zero-based, hence the minus one: defaultYear 2023 and
                    // defaultMonth 3 give 1 March 2023, and the time of day stays the current one.
                    defaultCalendar.set(defaultYear.toInt(), defaultMonth.toInt() - 1, 1)
                }

                // If either year or month is missing, the calendar is left untouched and the
                // default is the current moment.
                date = defaultCalendar.time
            }

        } else {
            date = null
        }

        return date
    }

    fun getMinFallBackDate(): Date {
        val tmpCal = java.util.Calendar.getInstance()
        // Passes day, month and year in that order, as the maximum fallback does with 31, 12 and
        // DEFAULT_LAST_YEAR.
        return DateBuilder.withDate(tmpCal, 1, 1, DEFAULT_FIRST_YEAR)
    }

    fun getMinDate(context: ControlContext, result: ControlResult): Date? {
        val date: Date?
        when (context) {
            ControlContext.EURO_TABLE_EDIT -> {
                val model = result.appearance?.patternModel?.patternForDateCol
                date = if (model == SHORT_DATE_FORMAT) {
                    // With tax year 2023 the lower bound becomes
                    // TaxYearDates.firstDayOfYear(2022), mirroring the upper bound in getMaxDate.
                    TaxYearDates.firstDayOfYear(getTaxYear() - 1)

                } else {
                    rangeParser.parse(result.appearance?.dateRange)?.min?.let {
                        PathUtils.parseDate(it)
                    }

                }
            }
            else -> date = rangeParser.parse(result.appearance?.range)?.min?.let {
                PathUtils.parseDate(it)
            }
        }
        return date


    }

    fun getMaxFallBackDate(): Date {
        val tmpCal = java.util.Calendar.getInstance()
        return DateBuilder.withDate(tmpCal, LAST_DAY_OF_MONTH, LAST_MONTH_OFYEAR, DEFAULT_LAST_YEAR)
    }

    fun getServerValue(result: ControlResult): String? {
        // Only String data is used; any other data type yields null as if no value were sent.
        val valueString = result.value?.data as? String
        return if (valueString != null) PathUtils.normalizeValue(valueString) else null
    }

    fun getTaxYear(): Int {
        // Calls the supplier on every use, so map and update see a tax year that changed between
        // calls.
        return this.taxYearSupplier()
    }
}
