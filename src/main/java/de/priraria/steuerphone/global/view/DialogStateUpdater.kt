/*
 * Pushes a change in whether dialogs and draft dialogs exist into whichever fragment the activity
 * currently shows. An overview screen receives both flags directly. An input screen ignores the
 * flags and instead reloads the dialog it shows from its last path. Any other fragment is left
 * unchanged.
 */
package de.priraria.steuerphone.global.view

import de.priraria.steuerphone.feature.dialogInput.view.DialogInputFragment
import de.priraria.steuerphone.feature.dialogOverview.view.DialogOverviewFragment

internal class DialogStateUpdater(private val activity: MainActivity) : (Boolean, Boolean) -> Unit {
    override fun invoke(hasDialogs: Boolean, hasDraftDialogs: Boolean) {
        activity.currentFragment().let {
            when (it) {
                is DialogOverviewFragment ->
                    it.dialogOverviewViewModel.updateDialogState(hasDialogs, hasDraftDialogs)
                is DialogInputFragment -> {
                    val dialogViewModel = it.dialogViewModel
                    // The path comes from the last loaded response; without a response or path
                    // there is nothing to reload, so the call is skipped.
                    val dialogPath = it.dialogViewModel.dialogResponse.value?.dialogPath
                    if (dialogViewModel != null && dialogPath != null) {
                        // reload the dialog currently shown, at the place it was left (as the form's own reloads)
                        dialogViewModel.loadDialog(dialogPath, false, null, restoreScrollState = true)
                    }
                }
            }
        }
    }
}
