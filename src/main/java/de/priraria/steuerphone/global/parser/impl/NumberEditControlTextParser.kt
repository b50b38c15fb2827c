/*
 * Converts numeric control values between three forms: server values (dot-decimal strings or
 * doubles), display text formatted with German symbols plus an optional unit suffix, and the
 * typing text the user edits with a comma decimal. The init block derives a display pattern from
 * the appearance model, then a typing pattern that swaps the decimal point for a comma, and from
 * that the integer and decimal slot counts. cleanTypingText enforces those counts, and every
 * typing-oriented method routes through it. All display output passes through the shared
 * DecimalFormat and getFormattedWithUnit, and getMaxLength sizes the input field from the same
 * pattern and unit.
 */
package de.priraria.steuerphone.global.parser.impl

import de.priraria.core.network.api.modules.dialog.entities.ControlResult
import de.priraria.steuerphone.feature.dialogInput.view.control.model.AppearanceModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.PatternModel
import logging.AppLogger
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

class NumberEditControlTextParser(private val appearanceModel: AppearanceModel? = null) {
    companion object {
        /**
         * Uses the first non-null of patternForSumCol, displayPattern and displayPatternForTotal
         * as the second PatternModel argument, passes unit, displayPatternForTotal and
         * allowDecimalPlace through, and leaves every other slot null.
         */
        fun of(control: ControlResult): NumberEditControlTextParser {
            return NumberEditControlTextParser(
                AppearanceModel(
                    PatternModel(
                        null,
                        (control.appearance?.patternModel?.patternForSumCol
                            ?: control.appearance?.patternModel?.displayPattern
                            ?: control.appearance?.patternModel?.displayPatternForTotal),
                        null,
                        null,
                        null,
                        control.appearance?.patternModel?.unit,
                        null,
                        null,
                        control.appearance?.patternModel?.displayPatternForTotal
                    ),
                    null,
                    null,
                    control.appearance?.allowDecimalPlace
                )
            )

        }
    }

    private val decimalFormatDisplay = DecimalFormat()
    private val defaultPattern = "#,###,##0.00"
    private var patternFormattedDisplay = defaultPattern
    private var patternFormattedTyping = defaultPattern
    /**
     * These are the digit slots before and after the comma in the typing pattern; they are set
     * only in init.
     */
    private var integerPlaceCount: Int = 0
    private var decimalPlaceCount: Int = 0
    private var unit: String? = null
    private val allowedChars = listOf(
        '0',
        '1',
        '2',
        '3',
        '4',
        '5',
        '6',
        '7',
        '8',
        '9',
        '.',
        ',',
        '-',
        ';'
    )

    init {
        unit = appearanceModel?.patternModel?.unit
        // With German symbols the formatted output uses a comma decimal and dot grouping, while
        // the pattern text keeps the standard '.' and ',' characters.
        decimalFormatDisplay.decimalFormatSymbols = DecimalFormatSymbols(Locale.GERMANY)
        decimalFormatDisplay.maximumFractionDigits = 0
        decimalFormatDisplay.isParseIntegerOnly = true
        appearanceModel?.patternModel?.pattern?.let {
            patternFormattedDisplay = it
                .replace("-", "")

            // For euro amounts displayPatternForTotal wins when present, and '#.##' becomes '0.00'
            // so cents always show; e.g. '#,###.##' turns into '#,##0.00'.
            if(unit == "€"){
                patternFormattedDisplay = appearanceModel.patternModel?.displayPatternForTotal?.replace(
                    "#.##",
                    "0.00"
                )?.replace("-", "")
                    ?: patternFormattedDisplay.replace("#.##", "0.00")
            }
        } ?: run {
            decimalFormatDisplay.isGroupingUsed = true
        }


        // Non-euro displays drop the grouping commas, e.g. the default '#,###,##0.00' becomes
        // '######0.00'.
        if (unit != "€") {
            patternFormattedDisplay = patternFormattedDisplay.replace(",", "")
        }

        // When decimals are allowed but the pattern has none, two optional fraction digits are
        // added, e.g. '###0' becomes '###0.##'.
        if (appearanceModel?.allowDecimalPlace == true && !patternFormattedDisplay.contains(".")) {
            patternFormattedDisplay += ".##"
        }

        // Typing text has no grouping and a comma decimal, so the counts are taken from it:
        // '######0.00' becomes '######0,00', giving 7 integer and 2 decimal slots. Without a
        // comma, decimalPlaceCount is 0.
        patternFormattedTyping = patternFormattedDisplay.replace(",", "").replace(".", ",")
        decimalFormatDisplay.applyPattern(patternFormattedDisplay)
        val pattern = patternFormattedTyping.split(',')
        integerPlaceCount = pattern[0].length
        decimalPlaceCount =
            if (pattern.size > 1) pattern[1].length else 0
    }

    /**
     * Only the two pattern strings and the formatter change; integerPlaceCount, decimalPlaceCount
     * and unit keep their init values.
     */
    fun changePattern(newPattern: String) {
        patternFormattedDisplay = newPattern
        patternFormattedTyping = newPattern.replace(",", "").replace(".", ",")
        decimalFormatDisplay.applyPattern(patternFormattedDisplay)
    }


    /**
     * Keeps digits, one decimal comma, and a minus only as the very first character when hasMinus
     * allows it. Any of '.', ',' or ';' counts as the decimal sign, and surplus digits are dropped
     * rather than rounded. E.g. with 7 integer and 2 decimal slots, '12a3.4567' filters to
     * '123.4567' and yields '123,45'.
     */
    private fun cleanTypingText(text: String?): String {
        if (text.isNullOrEmpty())
            return ""
        val cleanedString = StringBuilder()
        text.forEach { c ->
            if (allowedChars.contains(c)) {
                cleanedString.append(c)
            }
        }
        val digitsArray = cleanedString.toString()

        val patternedString = StringBuilder()

        // true once no (further) decimal sign may be added
        var bIsDecimalDone = !hasDecimal()

        val bIsMinusExisting = digitsArray.contains('-')

        // The integer limit is widened by one whenever the text holds a '-', because charCount
        // also counts the minus position.
        val iLengthDigit = if (bIsMinusExisting) 1 else 0

        var bIsAfterDecimal = false

        var innerDecimalPlaceCount = 0

        var charCount = 0

        digitsArray.forEach { c ->
            // check if user wants the decimal sign
            if (c == ',' || c == '.' || c == ';') {
                if (!bIsDecimalDone) {
                    patternedString.append(',')
                }
            } else if (c == '-') {
                if (hasMinus() && charCount == 0) {
                    patternedString.append('-')
                }
            } else {
                if (bIsAfterDecimal) {
                    // counting digits after comma
                    innerDecimalPlaceCount += 1
                }
                // Digits past the limit that come before any separator are silently discarded.
                if ((charCount < (integerPlaceCount + iLengthDigit)) && innerDecimalPlaceCount == 0) {
                    // allowed numbers in front of ,
                    patternedString.append(c)
                } else if (innerDecimalPlaceCount in 1..decimalPlaceCount) {
                    // allowed numbers behind ,
                    patternedString.append(c)
                }
            }

            // Only the first accepted separator starts fraction counting; later ones are ignored
            // because bIsDecimalDone is then true.
            if ((c == ',' || c == '.' || c == ';') && !bIsDecimalDone) {
                bIsAfterDecimal = true
                bIsDecimalDone = true
            }
            charCount++
        }
        return patternedString.toString()
    }

    fun formatTypingToDisplay(d: Double): String {
        return getFormattedWithUnit(decimalFormatDisplay.format(d))
    }



    /**
     * Strips the unit and grouping dots from display text to give editable typing text. E.g.
     * '1.234,50 €' filters to '1.234,50', loses its dots to become '1234,50' and then passes
     * through cleanTypingText. A zero value, '0' or '0,00', becomes empty so the field starts
     * blank.
     */
    fun formatDisplayToTyping(text: String): String {
        val cleanedString = StringBuilder()
        text.forEach { c ->
            if (allowedChars.contains(c)) {
                cleanedString.append(c)
            }
        }

        var finalText = cleanedString.toString()
        // The minus is removed only when a source pattern exists and doesn't start with '-'; with
        // no pattern it is left for cleanTypingText to judge.
        appearanceModel?.patternModel?.pattern?.let {
            if (!it.startsWith("-")) {
                finalText = finalText.replace("-", "")
            }
        }

        finalText = finalText
            .replace(".", "")
            .replace("+", "")

        return if (finalText == "0" || finalText == "0,00") {
            ""
        } else {
            cleanTypingText(finalText)
        }
    }


    fun formatServerToDisplay(text: String?): String {
        return if (text.isNullOrEmpty()) {
            getFormattedWithUnit(decimalFormatDisplay.format(0.0))
        } else {
            try {
                getFormattedWithUnit(decimalFormatDisplay.format(text.toDouble()))
            } catch (e: Exception) {

                AppLogger.e(e)
                getFormattedWithUnit(decimalFormatDisplay.format(0.0))
            }
        }
    }

    /**
     * The extra 1 counts the space that getFormattedWithUnit puts before the unit.
     */
    private fun getUnitLengthWithSpace(): Int {
        unit?.let {
            return it.length + 1
        } ?: run {
            return 0
        }
    }

    /**
     * True whenever the text contains the current unit, whatever that unit is; false when no unit
     * is set.
     */
    private fun isEuroDisplay(text: String?): Boolean {
        unit?.let {
            return text?.contains(it) == true
        } ?: return false
    }


    fun formatTypingNumber(text: String?): String {
        return if (text.isNullOrEmpty()) {
            ""
        } else {
            cleanTypingText(text)
        }
    }

    /**
     * Text that already holds the unit is treated as finished display text and returned untouched.
     * Otherwise the text is cleaned, and a blank result or a lone separator counts as 0. The comma
     * is swapped for a dot before parsing, so '12,5' becomes 12.5 and then '12,50 €' under a
     * two-zero-decimal euro pattern. A lone '-' fails to parse, is logged and shows as zero.
     */
    fun formatTypingToDisplay(text: String?): String {
        if (isEuroDisplay(text)) return text ?: ""

        val formattedString = formatTypingNumber(text)
        val returnString = if (formattedString.isNotBlank() && formattedString != "." && formattedString != ",") {
            formattedString
        } else {
            null
        }
        val doubleValue = returnString?.let {
            runCatching { it.replace(",", ".").toDouble() }
                .onFailure { e -> AppLogger.e(e) }
                .getOrNull()
                ?: 0.0
        } ?: 0.0
        return getFormattedWithUnit(decimalFormatDisplay.format(doubleValue))
    }

    /**
     * Dots are first removed as grouping and commas turned into dots; cleanTypingText then reads
     * that dot as the decimal and emits a comma, hence the final swap back. E.g. '1.234,5' becomes
     * '1234.5', then '1234,5', then 1234.5. Null input, or text that cleans to empty, gives 0.0.
     */
    fun getDoubleEditValueForUploadingToServer(text: String?): Double {
        return run {
            var value = 0.0
            if (text == null) {
                return 0.0
            }
            try {
                val formattedText =
                    formatTypingNumber(text.replace(".", "").replace(",", ".")).replace(",", ".")
                value = formattedText.toDouble()
            } catch (nfe: NumberFormatException) {

            }
            value
        }
    }

    /**
     * DecimalFormat keeps the sign of negative zero, so '-0' style results lose their minus before
     * the space and unit are appended.
     */
    private fun getFormattedWithUnit(text: String): String {
        var finalText = text
        if (text == "-0" || text == "-0.00" || text == "-0,00") {
            finalText = text.replace("-", "")
        }

        return unit?.let {
            return "$finalText $unit"
        } ?: finalText
    }

    /**
     * E.g. display pattern '######0.00' (10 characters) with unit '€' and no minus gives 10 + 2 =
     * 12.
     */
    fun getMaxLength(): Int {
        return (if (hasMinus()) 1 else 0) + patternFormattedDisplay.length + getUnitLengthWithSpace()
    }

    /**
     * Text that contains the unit goes through formatDisplayToTyping, which drops grouping dots
     * and the unit; other text goes only through cleanTypingText. A zero display value turns into
     * empty text, fails to parse and so yields 0.0.
     */
    fun getValueForUploadingToServer(text: String?): Double {
        return run {
            var value = 0.0
            if (text == null) {
                return 0.0
            }
            try {
                val formattedText = if (isEuroDisplay(text)) {
                    formatDisplayToTyping(text)
                } else {
                    formatTypingNumber(text)
                }
                value = formattedText.replace(",", ".").toDouble()

            } catch (nfe: NumberFormatException) {
            }
            value
        }
    }

    /**
     * Read from the display pattern, so it follows changePattern; it decides whether
     * cleanTypingText accepts a separator.
     */
    fun hasDecimal(): Boolean {
        return patternFormattedDisplay.contains(".")
    }

    /**
     * Reads the source pattern from before init stripped the '-'; false when there is no pattern.
     */
    fun hasMinus(): Boolean {
        return appearanceModel?.patternModel?.pattern?.contains("-") == true
    }

    /**
     * Changes the suffix, getMaxLength and unit detection only; the euro-specific pattern choice
     * made in init is not redone.
     */
    fun setUnit(unit: String) {
        this.unit = unit
    }
}
