package resources

import de.priraria.steuerphone.R

/** The colours of the box overview's list. */
object Colors {
    val contextMenuText: Int = R.color.context_menu_text
    val cardBorder: Int = R.color.card_border
}
