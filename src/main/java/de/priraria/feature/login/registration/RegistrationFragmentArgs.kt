package de.priraria.feature.login.registration

import android.os.Bundle
import androidx.navigation.NavArgs

/** The arguments of the registration: the e-mail to fill in. */
data class RegistrationFragmentArgs(val prefilledEmail: String? = null) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): RegistrationFragmentArgs = RegistrationFragmentArgs(bundle.getString("prefilledEmail"))
    }
}
