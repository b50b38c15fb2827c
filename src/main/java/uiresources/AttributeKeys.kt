package uiresources

import de.priraria.steuerphone.R

/** The colours of the form controls and their popups. */
object AttributeKeys {
    val necessary_symbol_color: Int = R.color.necessary_symbol_color
    val popup_background: Int = R.color.popup_background
}
