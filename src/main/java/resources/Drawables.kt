package resources

import de.priraria.steuerphone.R

/** The app's drawables. */
object Drawables {
    val notificationIcon: Int = R.drawable.ic_postbox
}
