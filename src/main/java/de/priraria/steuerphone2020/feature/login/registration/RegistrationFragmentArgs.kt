/*
 * Navigation argument holder for an optional email, written to and read from a Bundle under the
 * key "email".
 */
package de.priraria.steuerphone2020.feature.login.registration

import android.os.Bundle

import androidx.navigation.NavArgs

data class RegistrationFragmentArgs(
  val email: String? = null
) : NavArgs {
  fun toBundle(): Bundle {
    val __outBundle = Bundle()
    __outBundle.putString("email", this.email)
    return __outBundle
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): RegistrationFragmentArgs {
      // Sets the bundle's class loader to this class's loader before any value is read.
      bundle.classLoader = RegistrationFragmentArgs::class.java.classLoader
      val __email : String?
      if (bundle.containsKey("email")) {
        __email = bundle.getString("email")
      } else {
        __email = null
      }
      return RegistrationFragmentArgs(__email)
    }
  }
}
