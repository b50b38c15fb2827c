package de.priraria.feature.maps

import de.priraria.steuerphone.R

/** The message shown when no maps can be opened. */
object MapsStringIds {
    val mapsUnavailableMessage: Int = R.string.maps_unavailable_message
}
