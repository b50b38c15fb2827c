package de.priraria.feature.maps

import de.priraria.steuerphone.R

/** The texts and the picture of the privacy notice shown before the maps open. */
object MapsResources {
    val PRIVACY_HEADER: Int = R.string.maps_privacy_header
    val PRIVACY_MESSAGE: Int = R.string.maps_privacy_message
    val PRIVACY_IMAGE: Int = R.drawable.maps_privacy_image
}
