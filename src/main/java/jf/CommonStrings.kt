package jf

import de.priraria.steuerphone.R

/** The common strings of the screens. */
object CommonStrings {
    val backButtonDescription: Int = R.string.back_button_description
}
