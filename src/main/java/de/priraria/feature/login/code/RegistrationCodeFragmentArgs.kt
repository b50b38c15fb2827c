package de.priraria.feature.login.code

import android.os.Bundle
import androidx.navigation.NavArgs

/** The arguments of the registration code: the e-mail the code was sent to. */
data class RegistrationCodeFragmentArgs(val email: String? = null) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): RegistrationCodeFragmentArgs = RegistrationCodeFragmentArgs(bundle.getString("email"))
    }
}
