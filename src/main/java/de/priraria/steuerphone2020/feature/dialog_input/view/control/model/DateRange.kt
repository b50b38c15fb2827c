/*
 * Holds an optional minimum and maximum as strings, with an optional pattern.
 */
package de.priraria.steuerphone2020.feature.dialog_input.view.control.model

data class DateRange(
        val min: String?,
        val max: String?,
        val pattern: String?,
)
