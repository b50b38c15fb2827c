package contentres

import de.priraria.steuerphone.R

/** The descriptions of the feature screens' controls for accessibility. */
object ContentDescriptions {
    val toolbar_navigation: Int = R.string.toolbar_navigation
}
