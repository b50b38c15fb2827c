/*
 * Holds an optional min, max and pattern; each of the three may be null.
 */
package de.priraria.steuerphone2020.feature.dialog_input.view.control.model

data class Range(
        val min: Int?,
        val max: Int?,
        val pattern: String?
)
