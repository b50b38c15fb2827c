package localization

import de.priraria.steuerphone.R

/** The texts of the shop page. */
object Texts {
    val actionBarText: Int = R.string.webshop_title
}
