/*
 * Wraps a Boolean as an IToggleValue, with equality based on the value.
 */
package de.priraria.steuerphone2020.feature.dialog_input.view.control.model

data class BooleanToggleValue(val value:Boolean) :
    IToggleValue
