/*
 * Gives the form dialogs' string resource IDs names that other code passes to getString or to
 * views; each property maps to one R.string entry.
 */
package ks

import de.priraria.steuerphone.R

/** The string resources of the form dialogs' menus, popups and bookmarks. */
object StringResourceIds {
    val deleteBookmark: Int = R.string.delete_bookmark
    val deleteData: Int = R.string.delete_data
    /**
     * A separate resource from deleteData, so the two texts can be edited independently.
     */
    val deleteDataForced: Int = R.string.delete_data_forced
    val help: Int = R.string.help
    val home: Int = R.string.home
    val importData: Int = R.string.import_data
    val popupOk: Int = R.string.popup_ok
    val accessState: Int = R.string.access_state
    val addBookmark: Int = R.string.add_bookmark
    val addBookmarkPopup: Int = R.string.add_bookmark_popup
    val back: Int = R.string.back
    val DEFAULT: Int = R.string.default_text
    val ok: Int = R.string.ok
    /**
     * okButton and ok name different resources and may hold different texts.
     */
    val okButton: Int = R.string.ok_button
    val cancelButton: Int = R.string.cancel_button
    val passwordViewTag: Int = R.string.password_view_tag
    val passwordEyeTag: Int = R.string.password_eye_tag
    val dialog_privacy_link: Int = R.string.dialog_privacy_link
    val dialog_accept: Int = R.string.dialog_accept
    val searchHint: Int = R.string.search_hint
    val done_button_label: Int = R.string.done_button_label
    /**
     * Both labels come from ident_ prefixed resources.
     */
    val actionButtonLabel: Int = R.string.ident_action_button_label
    val closeButtonLabel: Int = R.string.ident_close_button_label
}
