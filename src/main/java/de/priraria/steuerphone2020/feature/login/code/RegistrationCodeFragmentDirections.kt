/*
 * Builds the NavDirections for the two actions that leave the login code screen. The biometric
 * action carries no arguments. The credentials action carries an optional email under the key
 * "email".
 */
package de.priraria.steuerphone2020.feature.login.code

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import de.priraria.steuerphone2020.R

class RegistrationCodeFragmentDirections private constructor() {
  companion object {
    fun actionLoginCodeFragmentToLoginBiometricFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_loginCodeFragment_to_loginBiometricFragment)

    fun actionLoginCodeFragmentToLoginCredentialsFragment(email: String? = null): NavDirections =
        ActionLoginCodeFragmentToLoginCredentialsFragment(email)
  }

  private data class ActionLoginCodeFragmentToLoginCredentialsFragment(
    val email: String? = null
  ) : NavDirections {
    override val actionId: Int get() = R.id.action_loginCodeFragment_to_loginCredentialsFragment

    /**
     * A new Bundle is built on every read. A null email is still written, so the receiver finds
     * the key present with a null value.
     */
    override val arguments: Bundle get() {
      val result = Bundle()
      result.putString("email", this.email)
      return result
    }
  }
}
