package design

import de.priraria.steuerphone.R

/** The colours and flags of the popups and the post box. */
object AttributeKeys {
    val postBoxDetail: Int = R.id.postBoxDetail
    val popupColor: Int = R.color.popup_background
    val COLOR_DEFAULT: Int = R.color.text_primary
    val COLOR_ACCENT: Int = R.color.text_accent
}
