package de.priraria.ui.switchbutton

/**
 * Texts of a SwitchButton when on and off, and its alpha while disabled.
 */
data class SwitchButtonConfiguration(val textOn: String, val textOff: String, val disabledAlpha: Float)
