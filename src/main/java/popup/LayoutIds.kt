package popup

import de.priraria.steuerphone.R

/** The layout of the popup dialog. */
object LayoutIds {
    val fragmentPopupDialog: Int = R.layout.fragment_popup_dialog
}
