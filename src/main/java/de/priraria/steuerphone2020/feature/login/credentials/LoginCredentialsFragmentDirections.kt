/*
 * Supplies the NavDirections for the four navigation actions that leave the login credentials
 * screen, and the private constructor makes the companion factories the only way in. The
 * registration and two-factor actions each carry one string argument in a fresh Bundle. The server
 * settings and biometric login actions use ActionOnlyNavDirections, which carry no arguments.
 */
package de.priraria.steuerphone2020.feature.login.credentials

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import de.priraria.steuerphone2020.R

class LoginCredentialsFragmentDirections private constructor() {
    private data class ActionLoginCredentialsFragmentToRegistrationFragment(
        val email: String? = null
    ) : NavDirections {
        override val actionId: Int = R.id.action_loginCredentialsFragment_to_registrationFragment
        /**
         * A new Bundle is built on each read, and a null email is still written under the "email"
         * key.
         */
        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("email", this.email)
                return result
            }
    }

    private data class ActionLoginCredentialsFragmentToTwoFAFragment(
        val buhlTicket: String? = "null"
    ) : NavDirections {
        override val actionId: Int = R.id.action_loginCredentialsFragment_to_twoFAFragment
        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("buhlTicket", this.buhlTicket)
                return result
            }
    }

    companion object {
        fun actionLoginCredentialsFragmentToRegistrationFragment(email: String? = null):
                NavDirections = ActionLoginCredentialsFragmentToRegistrationFragment(email)

        fun actionLoginCredentialsFragmentToServerSettingsFragment(): NavDirections =
                ActionOnlyNavDirections(R.id.action_loginCredentialsFragment_to_serverSettingsFragment)

        fun actionLoginCredentialsFragmentToLoginBiometricFragment(): NavDirections =
                ActionOnlyNavDirections(R.id.action_loginCredentialsFragment_to_loginBiometricFragment)

        /**
         * Called without an argument, the action puts the four-letter text "null" under
         * buhlTicket, not a null reference, so whoever reads the bundle gets a non-null string.
         */
        fun actionLoginCredentialsFragmentToTwoFAFragment(buhlTicket: String? = "null"):
                NavDirections = ActionLoginCredentialsFragmentToTwoFAFragment(buhlTicket)
    }
}
