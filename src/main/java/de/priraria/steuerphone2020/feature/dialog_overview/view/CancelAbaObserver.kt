/*
 * Shows the result of cancelling a pending ABA in a popup, with its own title and message for
 * success and for failure. The popup's click listener reloads the overview through
 * CancelAbaReload.
 */
package de.priraria.steuerphone2020.feature.dialog_overview.view

import androidx.lifecycle.Observer

import de.priraria.steuerphone2020.R

class CancelAbaObserver(val fragment: DialogOverviewFragment) : Observer<Boolean> {
    override fun onChanged(isSuccess: Boolean) {
        val message = if (isSuccess) {
            fragment.getString(R.string.pending_aba_cancel_successful_dialog_message)
        } else {
            fragment.getString(R.string.pending_aba_cancel_not_possible_dialog_message)
        }

        // The title stays a resource id because the popup takes titleResId, while the message is
        // resolved to text above.
        val title = if (isSuccess) {
            R.string.pending_aba_cancel_successful_dialog_title
        } else {
            R.string.pending_aba_cancel_not_possible_dialog_title
        }

        fragment.showSimpleInfoPopup(
            message,
            titleResId = title,
            clickListener = CancelAbaReload(this)
        )
    }
}
