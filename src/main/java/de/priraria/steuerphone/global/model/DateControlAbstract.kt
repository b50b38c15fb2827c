/*
 * Groups a date format pattern, a tax year, and default, minimum and maximum dates.
 */
package de.priraria.steuerphone.global.model

import java.util.Date

data class DateControlAbstract(
    val dateFormatterPattern: String,
    val taxYear: Int,
    val defaultDate: Date,
    val minDate: Date,
    val maxDate: Date
)
