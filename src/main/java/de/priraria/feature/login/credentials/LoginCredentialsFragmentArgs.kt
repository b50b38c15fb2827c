package de.priraria.feature.login.credentials

import android.os.Bundle
import androidx.navigation.NavArgs

/** The arguments of the login screen: the e-mail to fill in. */
data class LoginCredentialsFragmentArgs(val email: String? = null) : NavArgs {

    fun toBundle(): Bundle = Bundle().apply { putString("email", email) }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): LoginCredentialsFragmentArgs =
            LoginCredentialsFragmentArgs(if (bundle.containsKey("email")) bundle.getString("email") else null)
    }
}
