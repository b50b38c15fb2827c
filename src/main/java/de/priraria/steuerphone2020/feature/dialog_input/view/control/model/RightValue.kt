/*
 * Pairs a non-null integer value with a text.
 */
package de.priraria.steuerphone2020.feature.dialog_input.view.control.model

data class RightValue(
        val value: Int,
        val text: String
)
