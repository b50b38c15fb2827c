/*
 * Works out how many characters a pattern-driven input control accepts and which pattern string it
 * displays. getMaxInputLength counts the digit places of the appearance pattern via
 * getDecimalFormat. Only when that throws does it fall back to '#(n)' or '#' runs in the format
 * string, then to the '#' count of getPattern's result, then to 255. getPattern picks a date,
 * total or plain pattern and appends the unit. For EuroEdit controls it rebuilds a pattern that
 * DecimalFormat rejects from the format string.
 */
package de.priraria.steuerphone2020.feature.dialog_input.viewmodel.control

import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.ControlTypeResult
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.BaseControlModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.PatternModel
import timber.log.Timber
import java.text.DecimalFormat
import java.util.regex.Matcher
import java.util.regex.Pattern

class PatternControlHelper {

    fun getMaxInputLength(model: BaseControlModel): Int {
        var patternString = ""
        try {
            val default = model.appearance

            // This returns unless NullPointerException or IllegalArgumentException is thrown. A null
            // pattern gives the default 5 + 2 = 7, so the format-based steps below run only after
            // such an exception.
            return getMaxLengthWithoutDelimiter(default?.patternModel?.pattern)
        } catch (e: NullPointerException) {
            // continue with the format string
        } catch (e: IllegalArgumentException) {
            // continue with the format string
        }
        var formatString = ""
        // try next method reading pattern
        try {
            formatString = model.appearance?.patternModel?.format ?: ""

            getPattern(model)?.let {
                patternString = it
            }
        } catch (e: NullPointerException) {
            Timber.d("could not read pattern from IntegerEdit: $e")
        }

        // Format strings starting with 'A' skip these rules. Example: "#(8)" gives 8, returned as
        // 9; "###-##" has no parentheses, so the first run "###" gives 3 + 1 = 4.
        if (formatString.isNotEmpty() && !formatString.startsWith("A")) {
            val stringFormat = formatString
            var length = -1
            val inParantesisPattern: Pattern = Pattern.compile("#\\(.*\\)")
            val ipm: Matcher = inParantesisPattern.matcher(stringFormat)
            if (ipm.find()) {
                val result = ipm.group(0)
                length = result.replace("#(", "").replace(")", "").toInt()
            }
            if (length <= -1) {
                val multiPattern: Pattern = Pattern.compile("#+")
                val mpm: Matcher = multiPattern.matcher(stringFormat)
                if (mpm.find()) {
                    val result = mpm.group(0)
                    length = result.length
                }
            }

            if(length > -1) {
                return length + 1
            }
        } else if (patternString.isNotEmpty() && patternString.contains("#")) {
            // Each '#' in the pattern counts as one character, plus one.
            return (getOccurrencesOfCharacter(string = patternString, charToFind = '#') + 1)
        }

        return 255
    }

    /**
     * Sum of counted integer and fraction places; a null pattern yields 5 + 2 = 7, and "#,##0.00
     * €" yields 4 + 2 = 6.
     */
    fun getMaxLengthWithoutDelimiter(pattern: String?): Int {
        return getDecimalFormat(pattern).let {
            (it?.maximumIntegerDigits ?: 5) + (it?.maximumFractionDigits ?: 2)
        }
    }

    fun getDecimalFormat(pattern: String?): DecimalFormat? {
        return pattern?.let {
            DecimalFormat().apply {
                // applyPattern runs first, so an invalid pattern throws IllegalArgumentException
                // before counting; the counts below then replace its digit limits.
                applyPattern(it)

                var isNachkomma = false
                var maximumIntegerDigits = 0
                var maximumFractionDigits = 0
                // Spaces, '€', ',' and '-' are skipped and '.' switches to fraction places; every
                // other character, '#', '0' and letters alike, counts as one place.
                for (c in pattern) {
                    when (c) {
                        in " €" -> {
                            continue
                        }
                        in ",-" -> {
                            continue
                        }
                        '.' -> isNachkomma = true

                        else -> {
                            if (isNachkomma)
                                ++maximumFractionDigits
                            else
                                ++maximumIntegerDigits
                        }
                    }
                }

                this.maximumIntegerDigits = maximumIntegerDigits
                this.maximumFractionDigits = maximumFractionDigits
            }
        }
    }

    /**
     * A null string gives 0.
     */
    fun getOccurrencesOfCharacter(string: String?, charToFind: Char): Int {
        return string?.let {
            val characters = it.toCharArray()
            var count = 0
            for (character in characters) {
                if (character == charToFind) {
                    count++
                }
            }
            count
        } ?: 0
    }

    /**
     * Order: patternForDateCol for DateEdit, unchanged; otherwise a non-empty
     * displayPatternForTotal, then the plain pattern, these two with the unit appended.
     */
    public fun getPattern(baseControl: BaseControlModel):String? {
        val patternModel = baseControl.appearance?.patternModel
        var pattern: String? = null
        if (patternModel != null && ControlTypeResult.DateEdit == baseControl.type) {
            pattern = patternModel.patternForDateCol
        }

        if (pattern == null && !patternModel?.displayPatternForTotal.isNullOrEmpty()) {
            pattern = concatenatePatternAndUnit(patternModel?.displayPatternForTotal, patternModel)
        }

        if (pattern == null && patternModel != null) {
            pattern = concatenatePatternAndUnit(patternModel.pattern, patternModel)
        }

        // it is possible that server send us an wrong pattern for the euro pattern, so we must correct this
        if (ControlTypeResult.EuroEdit == baseControl.type) {
            // Constructing a DecimalFormat here only validates the pattern; on any exception it is
            // rebuilt from the format string.
            try {
                DecimalFormat(pattern)
            } catch (exception: Exception){
                Timber.e(exception)
                pattern = doPatternServerWorkaround(pattern, patternModel)
            }
        }

        return pattern
    }

    /**
     * Returns null when the model or its format is null.
     */
    private fun doPatternServerWorkaround(
        pattern: String?,
        patternModel: PatternModel?
    ): String? {
        return patternModel?.format?.let {
            val inParenthesesPattern: Pattern = Pattern.compile("#(\\(\\d+\\))")
            val inParantesesMatcher = inParenthesesPattern.matcher(it)

            // Integer places: n from "#(n)", else the number of '#' characters, else 5.
            val acceptedLength = if (inParantesesMatcher.find()) {
                val result = inParantesesMatcher.group(0)
                result.replace("#(", "").replace(")", "").toInt()
            } else if (it.contains("#")) {
                it.length - it.replace("#", "").length
            } else {
                5
            }

            val commaPattern: Pattern = Pattern.compile("0\\.0*")
            val zeroFormatMatcherOrNull = commaPattern.matcher(it)
            // Decimal places are the zeros after "0." in the first match, so "0.00" gives 4 - 2 =
            // 2; no match gives 2.
            val decimalAcceptLen =  if (zeroFormatMatcherOrNull.find()) {
                zeroFormatMatcherOrNull.group(0).length - 2
            } else {
                2
            }

            val sb = StringBuilder()
            // Example: 6 integer and 2 decimal places build "#####0.00"; one integer place or no
            // decimals fall back to "####0.00". " €" is appended when the rejected pattern
            // contained '€'.
            if (acceptedLength>1&&decimalAcceptLen>0) {
                for (i in 1..acceptedLength-1) {
                    sb.append("#")
                }
                sb.append("0")
                sb.append(".")
                for (i in 1..decimalAcceptLen) {
                    sb.append("0")
                }
            }
            else {
                sb.append("####0.00")
            }


            if (pattern?.contains("€") == true) {
                sb.append(" €")
            }
            sb.toString()
        }
    }

    /**
     * Without a unit the pattern is returned as is.
     */
    private fun concatenatePatternAndUnit(pattern: String?, patternModel: PatternModel?): String? {
        return patternModel?.unit?.let {
            "$pattern $it"
        } ?: pattern
    }
}
