/*
 * Closes the popup and then performs the activity's back navigation, in that order, each time it
 * is invoked.
 */
package de.priraria.steuerphone.global.view

import de.priraria.steuerphone.ui.PopupDialogFragment

internal class PopupDismissBackAction(
    private val fragment: PopupDialogFragment,
    private val activity: MainActivity
) : () -> Unit {
    override operator fun invoke() {
        fragment.dismiss()
        activity.onBackPressed()
    }
}
