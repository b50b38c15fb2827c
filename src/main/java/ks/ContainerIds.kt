package ks

import de.priraria.steuerphone.R

/** The ids of the popups' content containers. */
object ContainerIds {
    val popupContent: Int = R.id.popup_content
    val popupContentContainer: Int = R.id.popup_content_container
}
