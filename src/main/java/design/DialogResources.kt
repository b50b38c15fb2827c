package design

import de.priraria.steuerphone.R

/** The styles, themes and animations of the popups. */
object DialogResources {
    val popupDialogStyle: Int = R.style.PopupDialog
    val popupStyle: Int = R.style.PopupDialog
    val popupTheme: Int = R.style.PopupDialog
    val popupAnimations: Int = R.style.DialogAnimation
    val popupAnimation: Int = R.style.DialogAnimation
}
