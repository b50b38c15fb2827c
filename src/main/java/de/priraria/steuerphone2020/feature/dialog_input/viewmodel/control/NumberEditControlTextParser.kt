/*
 * Converts number-field text between three forms: the typed form (comma as decimal separator, no
 * grouping), the displayed form (German-locale DecimalFormat plus an optional unit suffix) and the
 * Double sent to the server. The constructor builds a display pattern from the appearance model's
 * pattern, unit and decimal flag. It derives a typing pattern from that and counts the typing
 * pattern's integer and decimal places. Typed and displayed strings pass through cleanTypingText,
 * which cuts them to those counts. Text containing the unit is treated as already displayed.
 */
package de.priraria.steuerphone2020.feature.dialog_input.viewmodel.control

import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.AppearanceModel
import timber.log.Timber
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

/**
 * A null appearanceModel gives the default pattern, no unit and no minus sign.
 */
class NumberEditControlTextParser(private val appearanceModel: AppearanceModel? = null) {

    companion object {
        private const val defaultPattern = "#,###,##0.00"
    }

    /**
     * Characters kept when filtering input; spaces, unit letters, '+' and all other characters are
     * dropped before parsing.
     */
    private val allowedChars: List<Char> = listOf('0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '.', ',', '-')
    private val decimalFormatDisplay: DecimalFormat = DecimalFormat()
    private var patternFormattedDisplay: String = defaultPattern
    private var patternFormattedTyping: String = defaultPattern
    private var unit: String? = null
    private var integerPlaceCount: Int = 0
    private var decimalPlaceCount: Int = 0

    init {
        unit = appearanceModel?.patternModel?.unit
        // German symbols make ',' the decimal separator and '.' the grouping separator in
        // formatted output, matching the typed form.
        decimalFormatDisplay.decimalFormatSymbols = DecimalFormatSymbols(Locale.GERMANY)
        decimalFormatDisplay.maximumFractionDigits = 0
        decimalFormatDisplay.isParseIntegerOnly = true

        val safePattern = appearanceModel?.patternModel?.pattern

        safePattern?.let {
            patternFormattedDisplay = it.replace("-", "")
            // For euro amounts, displayPatternForTotal wins when given, and optional "#.##"
            // decimals become fixed "0.00": "####.##" turns into "###0.00", so 5 shows as "5,00".
            if (unit == "€") {
                val displayPattern = appearanceModel?.patternModel?.displayPatternForTotal
                patternFormattedDisplay = if (displayPattern != null) {
                    displayPattern.replace("#.##", "0.00")
                    .replace("-", "")
                } else {
                    patternFormattedDisplay.replace("#.##", "0.00")
                }
            }
        } ?: run {
            decimalFormatDisplay.isGroupingUsed = true
        }

        // Non-euro patterns lose their grouping commas, e.g. "#,##0.00" becomes "##0.00"; with no
        // pattern the grouped default stays.
        if (safePattern != null && unit != "€") {
            patternFormattedDisplay = patternFormattedDisplay.replace(",", "")
        }
        if (appearanceModel?.allowDecimalPlace == true && !patternFormattedDisplay.contains(".")) {
            patternFormattedDisplay += ".##"
        }
        // Example: display "##0.00" gives typing "##0,00", counted below as 3 integer and 2
        // decimal places; the default pattern gives "######0,00", so 7 and 2.
        patternFormattedTyping = patternFormattedDisplay.replace(",", "").replace(".", ",")
        decimalFormatDisplay.applyPattern(patternFormattedDisplay)

        // Count the integer and decimal places of the typing pattern
        val numberParts = patternFormattedTyping.split(',')
        integerPlaceCount = numberParts[0].length
        decimalPlaceCount = if (numberParts.size > 1) {
            numberParts[1].length
        } else {
            0
        }
    }

    /**
     * Affects suffixing, getMaxLength and isEuroDisplay; the constructor's euro-specific pattern
     * choice is not recomputed.
     */
    fun setUnit(unit: String) {
        this.unit = unit
    }

    /**
     * One slot for a minus when the raw pattern contains '-', plus the display pattern length,
     * plus unit and space: "##0.00" with unit "km" gives 6 + 3 = 9.
     */
    fun getMaxLength(): Int {
        return (if (hasMinus()) 1 else 0) + patternFormattedDisplay.length + getUnitLengthWithSpace()
    }

    /**
     * Only the two pattern strings change; decimalFormatDisplay and the place counts keep their
     * constructor values, while hasDecimal and getMaxLength follow the new display pattern.
     */
    fun changePattern(newPattern: String) {
        patternFormattedDisplay = newPattern
        patternFormattedTyping = newPattern.replace(",", "").replace(".", ",")
    }

    /**
     * Null, empty or unparsable text yields 0.0. Text with the unit is handled as displayed:
     * "1.234,50 €" is filtered to "1234,50" and gives 1234.5 when at least four integer places are
     * allowed.
     */
    fun getValueForUploadingToServer(text: String?):Double {
        return try {
            text?.let {
                if (isEuroDisplay(it)) formatDisplayToTyping(it).replace(",", ".").toDouble()
                else formatTypingNumber(it).replace(",", ".").toDouble()
            } ?: kotlin.run { 0.0 }
        } catch (ex: NumberFormatException) {
            0.0
        }
    }

    /**
     * Text already containing the unit is returned unchanged; empty or unparsable cleaned text,
     * such as a lone "-", is logged and shown as zero.
     */
    fun formatTypingToDisplay(text: String?) : String {
        if (text != null && isEuroDisplay(text)) {
            return text
        }
        val formattedTextTyping = formatTypingNumber(text)
        var numberZero = 0.0
        try {
            numberZero = formattedTextTyping.replace(",", ".").toDouble()
        } catch (ex: NumberFormatException) {
            Timber.e(ex)
        }
        val formattedZeroDisplay = decimalFormatDisplay.format(numberZero)
        return getFormattedWithUnit(formattedZeroDisplay)
    }

    fun formatTypingToDisplay(text: Double) : String {
        val formattedZeroDisplay = decimalFormatDisplay.format(text)
        return getFormattedWithUnit(formattedZeroDisplay)
    }


    /**
     * Null and empty give an empty string; anything else goes through cleanTypingText.
     */
    fun formatTypingNumber(text: String?): String {
        if (text.isNullOrEmpty()) return ""
        return cleanTypingText(text)
    }

    /**
     * Drops unit and spaces, removes '-' when the raw pattern does not start with '-', and removes
     * '.' grouping separators; a zero display "0" or "0,00" becomes an empty string.
     */
    fun formatDisplayToTyping(text: String?): String {
        if (text == null) return ""
        val sb = StringBuilder()
        text.forEach {
            if (allowedChars.contains(it)) {
                sb.append(it)
            }
        }
        var patternPrivateBusiness = sb.toString()
        val safePattern = appearanceModel?.patternModel?.pattern
        if (safePattern != null) {
            if (!safePattern.startsWith("-")) {
                patternPrivateBusiness = patternPrivateBusiness.replace("-", "")
            }
        }

        patternPrivateBusiness = patternPrivateBusiness
            .replace(".", "")
            .replace("+", "")
        return if (patternPrivateBusiness == "0" || patternPrivateBusiness == "0,00")
            ""
        else cleanTypingText(patternPrivateBusiness)
    }


    fun formatServerToDisplay(text: String?): String {
        return if (text.isNullOrEmpty()) {
            getFormattedWithUnit(decimalFormatDisplay.format(0.0))
        } else {
            try {
                getFormattedWithUnit(decimalFormatDisplay.format(text.toDouble()))
            } catch (e: Exception) {
                getFormattedWithUnit(decimalFormatDisplay.format(0.0))
            }
        }
    }

    /**
     * Reads the raw model pattern because the constructor strips '-' from the display pattern.
     */
    fun hasMinus(): Boolean {
        return appearanceModel?.patternModel?.pattern?.contains("-") ?: false
    }

    fun hasDecimal(): Boolean {
        return patternFormattedDisplay.contains(".")
    }

    /**
     * Integer digits are kept while their index is below integerPlaceCount, plus one if '-'
     * occurs. The first ',' or '.' becomes ',', later separators are dropped, and at most
     * decimalPlaceCount digits follow. With "##0,00", "12345.678" gives "123,67".
     */
    private fun cleanTypingText(text: String?): String {
        if (text.isNullOrEmpty()) return ""
        val sb = StringBuilder()
        text.forEach {
            if (allowedChars.contains(it)) {
                sb.append(it)
            }
        }
        val textClean = sb.toString()
        val integerPlaceCountOrMinus = if (textClean.contains('-')) {
            integerPlaceCount + 1
        } else {
            integerPlaceCount
        }

        // without decimal places in the pattern no comma is taken over
        var commaHandled = !hasDecimal()
        var containsKomma = false
        var decimalCounter = 0
        val localBuilder = StringBuilder()
        val maxNumberCounter = integerPlaceCountOrMinus

        var counter = 0
        for (i in textClean.indices) {
            // count is the index in the filtered text, so a leading '-' takes index 0, which the
            // extra place above compensates.
            val count = counter++
            val localChar = textClean[i]

            if (localChar == ',' || localChar == '.') {
                if (!commaHandled) {
                    localBuilder.append(',')
                }
            } else if (localChar == '-') {
                // A minus survives only as the very first character and only when the raw pattern
                // contains '-'.
                if (hasMinus() && count == 0) {
                    localBuilder.append('-')
                }
            } else {
                if (containsKomma) {
                    ++decimalCounter
                }
                if (count < maxNumberCounter && decimalCounter == 0) {
                    localBuilder.append(localChar)
                } else if (decimalCounter in 1..decimalPlaceCount) {
                    localBuilder.append(localChar)
                }
            }
            // The flag is set after appending, so decimal counting starts with the next digit.
            if ((localChar == ',' || localChar == '.') && !commaHandled) {
                containsKomma = true
                commaHandled = true
            }
        }
        return localBuilder.toString()
    }

    private fun getUnitLengthWithSpace(): Int {
        return unit?.let { it.length + 1 } ?: 0
    }

    private fun getFormattedWithUnit(text: String): String {
        var result = text
        if (text == "-0" || text == "-0.00" || text == "-0,00") {
            // show zero without a minus sign
            result = text.replace("-", "")
        }
        return if (unit != null) {
            result + " " + unit
        } else {
            result
        }
    }

    /**
     * True whenever the text contains the current unit, whatever that unit is; callers take this
     * as already displayed text.
     */
    private fun isEuroDisplay(text: String): Boolean {
        return unit != null && text.contains(unit ?: "")
    }
}
