/*
 * Handles confirmation of the password reset popup. A String value hides the keyboard, dismisses
 * the dialog and passes the string to the view model's password-forgotten handler. Any other
 * value, null included, only dismisses the dialog.
 */
package de.priraria.steuerphone2020.feature.login.credentials

import android.view.View
import androidx.fragment.app.DialogFragment
import de.priraria.steuerphone2020.global.common.hideKeyboard

class PasswordResetPopupConfirmListener(
  private val passwordPopupFragment: PasswordResetPopupFragment,
  private val loginFragment: BaseLoginCredentialsFragment,
  private val emailAlreadyExists: Boolean
) : Function3<DialogFragment?, View?, Any?, Unit> {
  override fun invoke(dialogFragment: DialogFragment?, view: View?, value: Any?) {
    if (value is String) {
      val context = loginFragment.requireContext()
      // The focused view is read from the popup before the dialog is dismissed, and requireContext
      // throws if the login fragment is detached.
      hideKeyboard(context, passwordPopupFragment.getCurrentlyFocusedView())
      dialogFragment?.dismiss()
      loginFragment.viewModel.onPasswordForgottenClicked(value)
    } else {
      dialogFragment?.dismiss()
    }
  }
}
