/*
 * On each emitted event, shows a SecretSettingsDialogFragment from the login fragment's parent
 * fragment manager, wires its okay button to the view model, and hides the fragment's progress
 * indicator.
 */
package de.priraria.steuerphone2020.feature.login.credentials

import androidx.lifecycle.Observer

class SecretSettingsObserver(
  private val loginFragment: BaseLoginCredentialsFragment,
) : Observer<Unit> {
  override fun onChanged(value: Unit) {
    // parentFragmentManager throws when the fragment is not added, so events that arrive while it
    // is detached are dropped.
    if (!loginFragment.isAdded) return
    loginFragment.parentFragmentManager.let { fragmentManager ->
      val dialog = SecretSettingsDialogFragment.newInstance()
      dialog.setOnOkayClickListener { loginFragment.viewModel.onGoToSecretSettingsClicked() }
      dialog.show(fragmentManager, dialog.tag)
      loginFragment.hideProgress()
    }
  }
}
