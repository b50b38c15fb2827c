package designsystem

import de.priraria.steuerphone.R

/** The icons of the menus. */
object DesignIcons {
    val menu: Int = R.drawable.ic_menu
}
