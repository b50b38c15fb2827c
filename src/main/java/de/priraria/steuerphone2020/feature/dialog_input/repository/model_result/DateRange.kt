/*
 * Bounds a date by min and max strings plus an optional pattern, all nullable.
 */
package de.priraria.steuerphone2020.feature.dialog_input.repository.model_result

data class DateRange(
    val min: String? = null, val max: String? = null, val pattern: String? = null
)
