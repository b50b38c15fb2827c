package resources

import de.priraria.steuerphone.R

/** The layouts of the button view and the three-button popup. */
object LayoutIds {
    val buhlButtonView: Int = R.layout.buhl_button_view
    val popupThreeButtonContent: Int = R.layout.popup_three_button_content
    val fragmentPopupDialog: Int = R.layout.fragment_popup_dialog
}
