package icons

import de.priraria.steuerphone.R

/** The icons of the app bars. */
object Drawables {
    val actionBarIcon: Int = R.drawable.ic_back
}
