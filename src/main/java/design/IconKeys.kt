package design

import de.priraria.steuerphone.R

/** The icons of the floating button. */
object IconKeys {
    val ICON_DEFAULT: Int = R.drawable.ic_primary_action
    val ICON_VISIBLE: Int = R.drawable.ic_fab_visible
    val ICON_IDLE: Int = R.drawable.ic_fab_idle
}
