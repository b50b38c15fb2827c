/*
 * Describes the input pattern of a control, with checks that classify it by an exact format string
 * or by the format containing an uppercase S.
 */
package de.priraria.steuerphone.feature.dialogInput.view.control.model

import de.priraria.core.network.api.modules.dialog.entities.PatternModelResult
import de.priraria.core.network.api.modules.dialog.entities.PatternPartResult

data class PatternModel(
    val format: String?,
    val pattern: String?,
    val maxLength: Int?,
    val patternType: PatternModelResult.PatternType?,
    val patternParts: List<PatternPartResult>?,
    val unit: String?,
    val patternForDateCol: String?,
    val patternForPeriodCol: String?,
    val displayPatternForTotal: String?, // pattern to display for totals
) {

    /**
     * Exact, case-sensitive string comparison, so a null format yields false.
     */
    fun isIsinPattern(): Boolean = format == "UUuuuuuuuuu9"

    fun isRegistrierNumberPattern(): Boolean =
        format == "SUUU99999999uuuuuu"

    /**
     * Also true for the format matched by isRegistrierNumberPattern, since it contains S; a null
     * format yields false.
     */
    fun isSpecialCaseFormatS(): Boolean = format?.contains("S") == true

}
