/*
 * Builds NavDirections for the two navigation actions that leave the registration screen, each
 * pairing an action id with a Bundle that carries an email under the key "email"; callers reach
 * the private action classes only through the companion factories.
 */
package de.priraria.steuerphone2020.feature.login.registration

import android.os.Bundle
import androidx.navigation.NavDirections
import de.priraria.steuerphone2020.R

class RegistrationFragmentDirections private constructor() {
    /**
     * The email here defaults to the literal text "null", not a null reference, so the Bundle
     * always holds a non-null string.
     */
    private data class ActionRegistrationFragmentToRegistrationCodeFragment(
            val email: String = "null"
    ) : NavDirections {
        override val actionId get() = R.id.action_registrationFragment_to_registrationCodeFragment

        @Suppress("CAST_NEVER_SUCCEEDS")
        override val arguments: Bundle get() {
            val result = Bundle()
            result.putString("email", this.email)
            return result
        }
    }

    /**
     * Here email is nullable and defaults to null, so putString can store a null value under
     * "email".
     */
    private data class ActionRegistrationFragmentToLoginCredentialsFragment(
            val email: String? = null
    ) : NavDirections {
        override val actionId get() = R.id.action_registrationFragment_to_loginCredentialsFragment

        @Suppress("CAST_NEVER_SUCCEEDS")
        override val arguments: Bundle get() {
            val result = Bundle()
            result.putString("email", this.email)
            return result
        }
    }

    companion object {
        fun actionRegistrationFragmentToRegistrationCodeFragment(email: String = "null"):
                NavDirections = ActionRegistrationFragmentToRegistrationCodeFragment(email)

        fun actionRegistrationFragmentToLoginCredentialsFragment(email: String? = null):
                NavDirections = ActionRegistrationFragmentToLoginCredentialsFragment(email)
    }
}
