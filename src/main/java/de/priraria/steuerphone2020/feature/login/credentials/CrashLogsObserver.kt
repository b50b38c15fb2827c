/*
 * Reacts to each emitted flag by showing a CrashLogsPopup from the login fragment's parent
 * fragment manager. The flag decides whether sending by email is offered, and the popup's send and
 * cancel clicks are routed back to the fragment's view model.
 */
package de.priraria.steuerphone2020.feature.login.credentials

import androidx.lifecycle.Observer
import de.priraria.steuerphone2020.feature.crashreports.view.CrashLogsPopup

class CrashLogsObserver(
  private val loginFragment: BaseLoginCredentialsFragment
) : Observer<Boolean> {
  override fun onChanged(allowSendViaEmail: Boolean) {
    loginFragment.parentFragmentManager
      .let { fragmentManager ->
        CrashLogsPopup.newInstance(allowSendViaEmail)
          .apply {
            // The user's email choice and message are passed to the view model unchanged.
            setPositiveClickListener { sendViaEmail, message ->
              loginFragment.viewModel.onCrashLogsSendClicked(sendViaEmail, message)
            }
            setNegativeClickListener { loginFragment.viewModel.onCancelCrashLogsClicked() }
          }.show(fragmentManager, "")
      }
  }
}
