package de.priraria.steuerphone.feature.login.welcome

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import de.priraria.steuerphone.R

/** The ways out of the welcome screen in the login graph. */
object LoginWelcomeFragmentDirections {
    /** To the e-mail and password login. */
    fun actionToLogin(): NavDirections = ActionOnlyNavDirections(R.id.actionToLogin)
}
