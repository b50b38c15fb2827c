/*
 * Tells a control which kind of screen it is shown in.
 */
package de.priraria.steuerphone.feature.dialogInput.view.control.model

enum class ControlContext {
    REGULAR,
    TABLE_VIEW,
    EURO_TABLE_EDIT,
    EURO_TABLE_EDIT_DIRECT_INPUT
}
