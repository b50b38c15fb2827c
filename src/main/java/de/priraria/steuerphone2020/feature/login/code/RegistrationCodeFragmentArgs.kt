/*
 * Carries the email argument for the registration code screen and converts it to and from a Bundle
 * under the key "email", so that fromBundle reads back exactly what toBundle writes.
 */
package de.priraria.steuerphone2020.feature.login.code

import android.os.Bundle
import androidx.navigation.NavArgs

data class RegistrationCodeFragmentArgs(
  val email: String = "null"
) : NavArgs {
  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("email", this.email)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): RegistrationCodeFragmentArgs {
      bundle.classLoader = RegistrationCodeFragmentArgs::class.java.classLoader
      val __email : String?
      if (bundle.containsKey("email")) {
        __email = bundle.getString("email")
        // A key that is present but maps to null is rejected, while an absent key falls back to
        // the same default the constructor uses.
        if (__email == null) {
          throw IllegalArgumentException("Argument \"email\" is marked as non-null but was passed a null value.")
        }
      } else {
        __email="null"
      }
      return RegistrationCodeFragmentArgs(__email)
    }
  }
}
