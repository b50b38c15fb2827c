/*
 * Holds the format, display and validation patterns of one input field and derives values from its
 * list of pattern parts. The parts' quantifiers and constants give a length for a layout weight,
 * pad partial text with underscores, and their regEx pieces are chained into regular expressions
 * that test input. Every derived value is recomputed on each access from the mutable fields, so
 * changing patternParts changes all of them.
 */
package de.priraria.steuerphone2020.feature.dialog_input.repository.model_result

/**
 * Contains the pattern description of an input field.
 */
data class PatternModelResult(
    var format: String? = null,
    var pattern: String? = null,
    var unit: String? = null,
    var displayPatternForTotal: String? = null,
    var displayPatternForSumCol: String? = null,
    var patternForTotal: String? = null,
    var patternForSumCol: String? = null,
    var displayPatternForDistanceCol: String? = null,
    var displayPatternForKmTraveledCol: String? = null,
    var displayPatternForNumberOfTripsCol: String? = null,
    var displayPatternForKmAmountCol: String? = null,
    var patternForKmTraveledCol: String? = null,
    var patternForNumberOfTripsCol: String? = null,
    var patternForDistanceCol: String? = null,
    var displayPatternForAmountCol: String? = null,
    var displayPatternForRoundingCol: String? = null,
    var displayPatternForNumberCol: String? = null,
    var patternForDateCol: String? = null,
    var patternForPeriodCol: String? = null,
    var patternForNumberCol: String? = null,
    var patternForAmountCol: String? = null,
    var patternForRoundingCol: String? = null,
    var maxLength: Int? = null,
    var displayPattern: String? = null,
    var patternParts: MutableList<PatternPartResult>? = null,
    var patternType: PatternType? = null
) {

    /**
     * Sums each part's numeric maxQuantifier (non-numeric counts as 0) and each constant's length,
     * where a literal backslash-s pair counts as one character; only when the sum is 0 does the
     * maxLength field, if set, take over.
     */
    val maxLengthByPatternParts: Int
        get() {
            var maxLength = 0
            patternParts?.forEach { patternPart: PatternPartResult ->
                if (patternPart.maxQuantifier != null) maxLength += patternPart.maxQuantifier.toIntOrNull() ?: 0
                if (patternPart.constant != null) maxLength += patternPart.constant.replace("\\s", " ").length
            }
            if (maxLength == 0) this.maxLength?.let { maxLength = it }
            return maxLength
        }

    /**
     * Caps the part-based length at 20 and falls back to 5 when it is not positive: parts
     * totalling 8 give 8f, 30 give 20f, and no parts with no maxLength give 5f.
     */
    val weightInCompositeField: Float
        get() {
            var maxLength = 0
            this.maxLength?.let { maxLength = it }
            return if (maxLengthByPatternParts > 20) 20f
            else {
                if (maxLengthByPatternParts > 0) maxLength = maxLengthByPatternParts else if (maxLength <= 0) return 5f
                maxLength.toFloat()
            }
        }

    //The format of a special case input field starts with an "S". For example: S[####]S['-']
    val isSpecialCaseFormatS: Boolean
        get() = format?.startsWith("S") ?: false

    //Builds a hint from the format: quotes and "S" are removed, "9" becomes "0" and "#" becomes a space
    fun getHintSpecialCaseFormatS(): String {
        // For S[####]S['-'] this yields "[    ][-]"; a null format gives an empty hint.
        return format?.replace("'", "")?.replace("9", "0")?.replace("S", "")?.replace("#", " ")
            ?: ""
    }

    /**
     * Constants in part order, with the same backslash-s replacement as maxLengthByPatternParts.
     */
    val constants: Array<String>
        get() {
            val list: MutableList<String> = ArrayList()
            patternParts?.forEach { patternPart: PatternPartResult ->
                if (patternPart.constant != null) list.add(patternPart.constant.replace("\\s", " "))
            }
            return list.toTypedArray()
        }

    //fill out missing constants and missing characters with "_"
    fun fillTextWithPlaceholder(text: String): String {
        val stringBuilder = StringBuilder(text)
        // currentIndex is where the current part would start in text, and text is only appended
        // to. Once currentIndex passes the end of text, or text is empty, each later constant and
        // quantifier count is appended whole: with parts digits max 4, constant "-", digits max 2
        // and text "12", the first part adds "__", the others add "-" and "__", giving "12__-__".
        var currentIndex = 0
        patternParts?.forEach { patternPart: PatternPartResult ->
            if (patternPart.constant != null) {
                if (text.length - currentIndex >= 0 && text.isNotEmpty()) {
                    if (patternPart.constant.length - (text.length - currentIndex) > 0) {
                        val substring =
                            patternPart.constant.substring(patternPart.constant.length - (text.length - currentIndex))
                        stringBuilder.append(substring)
                    }
                } else {
                    stringBuilder.append(patternPart.constant)
                }
                currentIndex += patternPart.constant.length
            }
            // A part with both a constant and a quantifier has the quantifier handled after the
            // constant; non-numeric quantifiers add nothing and leave currentIndex unchanged.
            if (patternPart.maxQuantifier != null && patternPart.maxQuantifier.toIntOrNull() != null) {
                val maxQuantifier = patternPart.maxQuantifier.toInt()
                if (text.length - currentIndex >= 0 && text.isNotEmpty()) {
                    if (maxQuantifier - (text.length - currentIndex) > 0) stringBuilder.append("_".repeat(
                        maxQuantifier - (text.length - currentIndex)
                    ))
                } else {
                    stringBuilder.append("_".repeat(maxQuantifier))
                }
                currentIndex += maxQuantifier
            }
        }
        return stringBuilder.toString()
    }

    /**
     * Set through patternType; nothing in this class reads it.
     */
    enum class PatternType {
        CHARACTER_ONLY, ALPHA_NUM, DIGIT_ONLY, SIGNED_DIGIT_AND_SPACE, MIXED
    }

    //Build a regular Expression from PatternParts and Quantifiers
    //A preceding part's quantifier becomes exact once a further part follows
    fun stringIsValid(inputText: String): Boolean {
        val operations = ArrayList<String>()
        var lastQuantifierMax: String? = null
        patternParts?.forEach { patternPart: PatternPartResult ->

            if (lastQuantifierMax != null) {
                operations.removeAt(operations.size - 1)
                operations.add("{$lastQuantifierMax}")
            }

            if (patternPart.regEx != null) {
                // In S formats, non-constant parts also accept "_", so underscore placeholders
                // like those fillTextWithPlaceholder appends can match.
                if (isSpecialCaseFormatS && patternPart.constant == null) operations.add("(" + patternPart.regEx + "|_)")
                else operations.add(patternPart.regEx)

                // A non-numeric quantifier becomes "0"; a part without one adds no range and
                // clears the pending swap.
                lastQuantifierMax = patternPart.maxQuantifier?.let { (it.toIntOrNull() ?: 0).toString() }
                if (lastQuantifierMax != null) operations.add("{0," + lastQuantifierMax + "}")
            }

            val expression = operations.joinToString("")
            // The expression is tested against the whole input after every part, so input matching
            // any leading run of parts is valid: with \d max 4, "-", \d max 2, "12" matches
            // "\d{0,4}" and "1234-5" matches "\d{4}-\d{0,2}". Null or empty parts give false.
            if (expression.toRegex().matches(inputText)) return true
        }
        return false
    }
}
