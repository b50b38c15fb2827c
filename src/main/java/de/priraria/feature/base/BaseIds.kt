package de.priraria.feature.base

import de.priraria.steuerphone.R

/** The ids of the activities' layouts. */
object BaseIds {
    val navHost: Int = R.id.nav_host_fragment
}
