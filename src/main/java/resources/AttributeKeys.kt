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
}
