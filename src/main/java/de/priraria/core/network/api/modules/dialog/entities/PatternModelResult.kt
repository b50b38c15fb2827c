/*
 * Holds nullable formatting settings for a dialog: a base format, pattern and unit, display and
 * plain patterns for totals and several column kinds, a maximum length, a pattern type and a list
 * of pattern parts. Only getConstants has behaviour, reading patternParts and returning their
 * constant texts.
 */
package de.priraria.core.network.api.modules.dialog.entities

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
    var patternParts: List<PatternPartResult>? = null,
    var patternType: PatternType? = null,
) {
    enum class PatternType {
        CHARACTER_ONLY,
        ALPHA_NUM,
        DIGIT_ONLY,
        SIGNED_DIGIT_AND_SPACE,
        MIXED,
        ;
    }

    /**
     * Returns constants in patternParts order, skipping parts whose constant is null; a null
     * patternParts gives an empty array, never null. For example, constants "A\sB", null, "-"
     * yield ["A B", "-"].
     */
    fun getConstants(): Array<String> {
        val result: MutableList<String> = ArrayList()
        if (patternParts != null) {
            for (patternPartResult in patternParts!!) {
                val constant = patternPartResult.constant
                if (constant != null) {
                    // Plain text replacement of the literal sequence "\s", not a regex
                    result.add(constant.replace("\\s", " "))
                }
            }
        }

        // Copies the collected list into a new array, so callers never hold the working list.
        return result.toTypedArray()
    }
}
