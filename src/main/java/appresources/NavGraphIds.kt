package appresources

import de.priraria.steuerphone.R

/** The login's navigation graph. */
object NavGraphIds {
    val loginGraph: Int = R.navigation.nav_login
}
