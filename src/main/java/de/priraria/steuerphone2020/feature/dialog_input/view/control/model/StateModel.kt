/*
 * Five states a control model can carry; BaseControlModel receives one as state.
 */
package de.priraria.steuerphone2020.feature.dialog_input.view.control.model

enum class StateModel {
    DEFAULT,
    DUE,
    VAST,
    ERROR,
    EDITED
}
