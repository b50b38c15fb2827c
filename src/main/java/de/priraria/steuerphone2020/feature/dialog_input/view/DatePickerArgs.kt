/*
 * Carries the date pattern, bounds and default date into DatePickerFragment; Serializable so it
 * can be stored in fragment arguments.
 */
package de.priraria.steuerphone2020.feature.dialog_input.view

import java.io.Serializable
import java.util.Date

data class DatePickerArgs(
    val datePattern: String,
    val minDate: Date,
    val maxDate: Date,
    val defaultDate: Date,
    val hasValue: Boolean
) : Serializable
