/*
 * Enumerates the four state values that a row result can carry.
 */
package de.priraria.steuerphone2020.feature.dialog_input.repository.model_result

enum class DueState {
    DEFAULT,
    DUE,
    VAST,
    EDITED,

}
