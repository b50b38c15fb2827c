/*
 * Two states for a control: DEFAULT or SHOW_PLAUSI_ERROR.
 */
package de.priraria.steuerphone2020.feature.dialog_input.view.control.model

enum class ControlState {
    DEFAULT,
    SHOW_PLAUSI_ERROR
}
