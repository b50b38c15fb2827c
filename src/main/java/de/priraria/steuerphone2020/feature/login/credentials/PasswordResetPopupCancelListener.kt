/*
 * Handles cancelling the password reset popup by hiding the soft keyboard for whichever view in
 * the popup currently has focus.
 */
package de.priraria.steuerphone2020.feature.login.credentials

import de.priraria.steuerphone2020.global.common.hideKeyboard

class PasswordResetPopupCancelListener(
  private val passwordPopupFragment: PasswordResetPopupFragment,
  private val loginFragment: BaseLoginCredentialsFragment,
  private val emailAlreadyExists: Boolean
) : () -> Unit {
  override fun invoke() {
    // requireContext throws IllegalStateException if the login fragment is no longer attached.
    val context = loginFragment.requireContext()
    hideKeyboard(context, passwordPopupFragment.getCurrentlyFocusedView())
  }
}
