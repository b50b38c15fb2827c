/*
 * Converts the optional email navigation argument to and from a Bundle.
 */
package de.priraria.steuerphone2020.feature.login.credentials

import android.os.Bundle
import androidx.navigation.NavArgs

data class LoginCredentialsFragmentArgs(
    val email: String? = null
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("email", this.email)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): LoginCredentialsFragmentArgs {
            // The class loader is set first so that the bundle resolves its contents with this
            // app's classes.
            bundle.classLoader = LoginCredentialsFragmentArgs::class.java.classLoader
            // A missing key and a stored null both yield a null email, so a null written by
            // toBundle, which always writes the key, comes back as null.
            val __email : String?
            if (bundle.containsKey("email")) {
                __email = bundle.getString("email")
            } else {
                __email = null
            }
            return LoginCredentialsFragmentArgs(
                    __email
            )
        }
    }
}
