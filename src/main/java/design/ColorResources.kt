package design

import de.priraria.steuerphone.R

/** The colours of the popups. */
object ColorResources {
    val popupWindowBackground: Int = R.color.popup_background
}
