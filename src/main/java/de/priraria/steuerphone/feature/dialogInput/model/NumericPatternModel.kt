/*
 * Format, pattern, unit, length limit and display pattern for numeric input, all nullable.
 */
package de.priraria.steuerphone.feature.dialogInput.model

data class NumericPatternModel (
    val format: String? = null,
    val pattern: String? = null,
    val unit: String? = null,
    val maxLength: Int? = null,
    val displayPattern: String? = null
) {

}
