package de.priraria.steuerphone2020.global.view

import de.priraria.steuerphone2020.R
import de.priraria.steuerphone2020.feature.filing.identification.IdentityStatus
import de.priraria.steuerphone2020.feature.filing.identification.view.IdentificationFragment
import de.priraria.steuerphone2020.feature.filing.identification.view.IdentificationSucceededPopupFragment
import de.priraria.steuerphone2020.feature.tracking.Tracking
import de.priraria.steuerphone2020.global.extensions.getCurrentFragment
import de.priraria.steuerphone2020.global.extensions.showInfoPopup
import de.priraria.steuerphone2020.global.navigation.IGlobalNavigationViewModel

/**
 * Reacts to post-ident status updates. Each outcome is shown at most once, because the
 * success-popup flag is set before showing and is checked by every branch.
 */
fun MainActivity.handlePostIdentStateLiveData(identityStatus: IdentityStatus) {
    when (identityStatus) {
        IdentityStatus.COMPLETED -> {
            // In case current screen is identification screen, then handle post-ident process in identification screen
            val currentFragment = getCurrentFragment()
            // The identification screen handles completion itself, so neither the popup nor the
            // state changes below run while it is visible.
            if (currentFragment is IdentificationFragment) {
                currentFragment.handlePostIdentCompletedState()
            } else if (!longRunningTaskIdentificationViewModel.postIdentificationSuccessPopupShown()) {
                // Tracking has its own flag, so the event is sent at most once even if the popup
                // logic runs again.
                if (!longRunningTaskIdentificationViewModel.postIdentificationTracked()) {
                    Tracking.track(Tracking.Type.IDENTIFIED_POSTIDENT)
                    longRunningTaskIdentificationViewModel.setPostIdentificationTracked(true)
                }
                longRunningTaskIdentificationViewModel.savePendingPostIdent(null)
                // The pending ident is cleared and the flag set before the popup is shown, so
                // repeated LiveData emissions do not open it again.
                longRunningTaskIdentificationViewModel.setPostIdentificationSuccessPopupShown(true)
                longRunningTaskIdentificationViewModel.stopLongRunningTask()

                val dialogContent: PopupDialog = PopupDialogBuilder()
                        .setTitle(R.string.user_successfully_identified_title)
                        .setContentText(getString(R.string.user_successfully_identified_text))
                        .setNeutralButtonText(R.string.ok)
                        .create()

                val fragment: IdentificationSucceededPopupFragment = IdentificationSucceededPopupFragment.newInstance(dialogContent)
                fragment.setNeutralButtonListener { dialogFragment, _, _ ->
                    dialogFragment?.dismiss()
                }
                fragment.show(supportFragmentManager, fragment.tag)
            }
        }
        IdentityStatus.FAILED -> {
            // Once success has been shown, later failure or fraud statuses are ignored.
            if (!longRunningTaskIdentificationViewModel.postIdentificationSuccessPopupShown()) {
                longRunningTaskIdentificationViewModel.savePendingPostIdent(null)
                longRunningTaskIdentificationViewModel.stopLongRunningTask()
                showInfoPopup(R.string.identification_error, R.string.identification_state_failed)
            }
        }
        IdentityStatus.FRAUD -> {
            if (!longRunningTaskIdentificationViewModel.postIdentificationSuccessPopupShown()) {
                longRunningTaskIdentificationViewModel.savePendingPostIdent(null)
                longRunningTaskIdentificationViewModel.stopLongRunningTask()
                showInfoPopup(R.string.identification_error, R.string.identification_state_fraud)
            }
        }
        else -> {
            // do nothing in any other status
        }
    }
}

/**
 * Opens the tax-data retrieval the same way a click on the ABRUF navigation link does.
 */
fun MainActivity.startSteuerAbruf() {
    globalNavigationViewModel.onNavigationLinkClicked(IGlobalNavigationViewModel.NavigationLink.ABRUF)
}
