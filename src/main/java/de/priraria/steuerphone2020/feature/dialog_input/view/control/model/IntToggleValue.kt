/*
 * Wraps one Int as an IToggleValue, equal when the Ints match.
 */
package de.priraria.steuerphone2020.feature.dialog_input.view.control.model

data class IntToggleValue(
    val value: Int,
) : IToggleValue
