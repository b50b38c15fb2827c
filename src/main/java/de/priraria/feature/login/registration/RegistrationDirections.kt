package de.priraria.feature.login.registration

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import de.priraria.steuerphone.R

/** The ways out of the registration in the login graph. */
object RegistrationDirections {

    private data class WithEmail(override val actionId: Int, val email: String) : NavDirections {
        override val arguments: Bundle get() = bundleOf("email" to email)
    }

    /** Registered: to the e-mail code of the registration. */
    fun toSuccess(email: String): NavDirections = WithEmail(R.id.toSuccess, email)

    /** To the login with the e-mail filled in (the registration's login link, an e-mail that has an account). */
    fun toConfirmation(email: String): NavDirections = WithEmail(R.id.toConfirmation, email)

    fun toBack(): NavDirections = ActionOnlyNavDirections(R.id.toBack)
}
