/*
 * Holds the format rules of an edit control and derives one flag from format. @Keep stops code
 * shrinking from removing or renaming the class and its members.
 */
package de.priraria.steuerphone2020.feature.dialog_input.view.control.model

import androidx.annotation.Keep
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.PatternModelResult

/**
 * Pattern for edit controls. Defines the allowed format of the value.
 *
 */
@Keep
data class PatternModel(
        val format: String?,
        val pattern: String?,
        val maxLength: Int?,
        val patternType: PatternModelResult.PatternType?,
        val patternParts: List<PatternPartModel>?,
        val unit: String?,
        val patternForDateCol: String?,
        val displayPatternForTotal: String?
) {
    /**
     * Recomputed on each read and case-sensitive: "S10" gives true, "s10" or a null format gives
     * false.
     */
    val isSpecialCaseFormatS: Boolean
        get() = format != null && format.startsWith("S")
}
