/*
 * Names two R.navigation graph ids, for onboarding and login.
 */
package resources

import de.priraria.steuerphone.R

/** The navigation graphs. */
object NavGraphIds {
    val onboarding: Int = R.navigation.nav_onboarding
    val loginGraph: Int = R.navigation.nav_login
}
