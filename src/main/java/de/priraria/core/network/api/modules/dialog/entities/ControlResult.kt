package de.priraria.core.network.api.modules.dialog.entities

import java.util.regex.Pattern

/**
 * Returns pattern concatenated with unit, if available.
 */
private fun concatenatePatternAndUnit(pattern: String?, patternModel: PatternModelResult?): String? {
    var concatenatedPattern: String? = pattern
    patternModel?.unit?.let {
        concatenatedPattern += " $it"
    }
    return concatenatedPattern
}

/**
 * Builds a number format pattern from the model's format, falling back to defaults
 * where the digit counts can't be identified. Appends a euro sign if the given pattern contains one.
 */
private fun doPatternServerWorkaround(pattern: String?, patternModel: PatternModelResult?): String? {
    // Without a model format there is nothing to build, so the result is null.
    val value = patternModel?.format ?: return null

    val digitsWithExponent = Pattern.compile("#(\\(\\d+\\))").matcher(value)

    val exponentMatch = digitsWithExponent.find()
    val decimalsBeforePoint: Int = if (exponentMatch) {
        // For "#(5)", stripping "#(" and ")" leaves "5", giving 5 digits.
        val exponentText = digitsWithExponent.group(0)?.replace("#(", "")?.replace(")", "")
        if (exponentText != null) Integer.parseInt(exponentText) else 5
    } else {
        if (value.contains("#")) {
            // counts the '#' characters of the format
            value.length - value.replace("#", "").length
        } else 5
    }

    val digitsPostPointFind = Pattern.compile("0\\.0*").matcher(value)
    // "0.00" matches with length 4, minus "0." gives 2 decimals.
    val digitsPostPoint: Int =
        if (digitsPostPointFind.find() && digitsPostPointFind.group(0) != null) digitsPostPointFind.group(0)
            .length - 2 else 2


    val sb = StringBuilder()
    // Example: 5 digits and 2 decimals give "####0.00".
    if (decimalsBeforePoint > 1 && digitsPostPoint > 0) {
        sb.append(String.format("%0" + (decimalsBeforePoint - 1) + "d", 0).replace("0", "#"))
        sb.append("0.")
        sb.append(String.format("%0" + digitsPostPoint + "d", 0).replace("0", "0"))
    } else sb.append("####0.00")

    pattern?.let {
        // The euro sign follows a non-breaking space so it stays with the number.
        if (it.contains("\u20AC")) {
            sb.append("\u00A0\u20AC")
        }
    }

    return sb.toString()
}
