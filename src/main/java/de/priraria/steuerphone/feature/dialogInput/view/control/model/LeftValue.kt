/*
 * Pairs an integer value with its display text.
 */
package de.priraria.steuerphone.feature.dialogInput.view.control.model

data class LeftValue(
    val value: Int,
    val text: String,
)
