package design

import de.priraria.steuerphone.R

/** The backgrounds and icons of the form headers and lists. */
object Drawables {
    val expandIcon: Int = R.drawable.ic_expand
    val headerBackgroundCollapsed: Int = R.drawable.header_background_collapsed
    val headerBackgroundExpanded: Int = R.drawable.header_background_expanded
    val dialogBackground: Int = R.drawable.dialog_background
    val tableBackground: Int = R.drawable.table_background
}
