package resources

import de.priraria.steuerphone.R

/** The ids of the views inside the app's buttons and popups. */
object ContainerIds {
    val buhlButton: Int = R.id.buhlButton
    val marqueeScrollView: Int = R.id.marqueeScrollView
    val popupButtonLeft: Int = R.id.popupButtonLeft
    val popupButtonRight: Int = R.id.popupButtonRight
    val popupButtonHelp: Int = R.id.popupButtonHelp
    val popupContent: Int = R.id.popup_content
    val popupContentContainer: Int = R.id.popupContentContainer
}
