/*
 * Tells whether a control shows a plausibility error.
 */
package de.priraria.steuerphone.feature.dialogInput.view.control.model

enum class ControlState {
    DEFAULT,
    SHOW_PLAUSI_ERROR
}
