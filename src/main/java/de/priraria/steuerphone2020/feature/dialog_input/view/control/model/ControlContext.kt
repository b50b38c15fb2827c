/*
 * Lists the four contexts in which a control can be placed.
 */
package de.priraria.steuerphone2020.feature.dialog_input.view.control.model

enum class ControlContext {
    REGULAR,
    TABLE_VIEW,
    EURO_TABLE_EDIT,
    EURO_TABLE_EDIT_DIRECT_INPUT
}
