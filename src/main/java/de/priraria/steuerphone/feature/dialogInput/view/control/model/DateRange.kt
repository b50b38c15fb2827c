/*
 * Holds optional lower and upper bounds and a pattern, all as strings.
 */
package de.priraria.steuerphone.feature.dialogInput.view.control.model

data class DateRange(
    val min: String?,
    val max: String?,
    val pattern: String?
)
