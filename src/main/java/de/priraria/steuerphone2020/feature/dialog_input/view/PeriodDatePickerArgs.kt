/*
 * Serializable, immutable bundle of date bounds, default range, format and value flag for a period
 * picker.
 */
package de.priraria.steuerphone2020.feature.dialog_input.view

import java.io.Serializable
import java.util.Date

data class PeriodDatePickerArgs(
    val minDate: Date,
    val maxDate: Date,
    val defaultDateFrom: Date,
    val defaultDateTo: Date,
    val dateFormat: String,
    val hasValue: Boolean
) : Serializable
