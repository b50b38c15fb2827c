/*
 * Pairs an Int value with a String text; equality compares both.
 */
package de.priraria.steuerphone2020.feature.dialog_input.view.control.model

data class LeftValue(
    val value: Int,
    val text: String,
)
