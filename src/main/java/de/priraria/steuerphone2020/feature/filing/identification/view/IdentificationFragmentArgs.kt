/*
 * Converts the single identityProvider navigation argument to and from a Bundle under the key
 * "identityProvider", using the default only when fromBundle finds that key absent.
 */
package de.priraria.steuerphone2020.feature.filing.identification.view

import android.os.Bundle
import androidx.navigation.NavArgs

data class IdentificationFragmentArgs(
  val identityProvider: String = ""
) : NavArgs {
  @Suppress("CanBeVal")
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("identityProvider", this.identityProvider)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): IdentificationFragmentArgs {
      bundle.setClassLoader(IdentificationFragmentArgs::class.java.classLoader)
      val __identityProvider : String
      if (bundle.containsKey("identityProvider")) {
        // A key that is present but holds null is rejected with IllegalArgumentException instead
        // of falling back to the default.
        __identityProvider = bundle.getString("identityProvider") ?:
            throw IllegalArgumentException("Argument \"identityProvider\" is marked as non-null but was passed a null value.")
      } else {
        __identityProvider = ""
      }
      return IdentificationFragmentArgs(__identityProvider)
    }
  }
}
