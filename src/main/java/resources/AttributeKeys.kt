/*
 * Maps names used across the screens to colour and view id resources, so callers take a resource
 * id from here rather than from R.
 */
package resources

import de.priraria.steuerphone.R

/** The colours and keys of the screens' look. */
object AttributeKeys {
    val statusBarColor: Int = R.color.status_bar_background
    val toolbarBackground: Int = R.color.toolbar_background
    val toolbarContent: Int = R.color.toolbar_content
    val swipeDeleteBackground: Int = R.color.swipe_delete_background
    val swipeDeleteIconTint: Int = R.color.swipe_delete_icon_tint
    val guideAccountObligation: Int = R.id.guideAccountObligation
    val popupKey: Int = R.id.popupKey
    val postBoxDetail: Int = R.id.postBoxDetail
    /**
     * popupColor and popup_background name the same colour resource.
     */
    val popupColor: Int = R.color.popup_background
    /**
     * The dialog input header uses the general background colour.
     */
    val dialogInputHeaderBackground: Int = R.color.background
    val COLOR_DEFAULT: Int = R.color.text_primary
    val COLOR_ACCENT: Int = R.color.text_accent
    val secondaryButtonTextColor: Int = R.color.secondary_button_text
    val primaryButtonTextColor: Int = R.color.primary_button_text
    val necessary_symbol_color: Int = R.color.necessary_symbol_color
    val popup_background: Int = R.color.popup_background
}
