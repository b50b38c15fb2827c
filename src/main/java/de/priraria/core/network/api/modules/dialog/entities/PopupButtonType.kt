/*
 * Lists the kinds of button a popup can show, ending with UNKNOWN.
 */
package de.priraria.core.network.api.modules.dialog.entities

enum class PopupButtonType {
    OK,
    YES,
    NO,
    CHECK,
    VIEW,
    NOT_NOW,
    DONE,
    APPLY,
    DELETE,
    CANCEL,
    MARK_AS_CHECKED,
    UNKNOWN;
}
