/*
 * Shows a popup that hosts a nested dialog-input fragment and passes the user's actions to
 * BelegabrufViewModel. It closes itself once the view model reports whether records are available.
 * Showing the input triggers a fetch that includes vouchers. Hiding the input, or pressing back in
 * regular mode, first asks the user to confirm. setupContent must hand the toolbar repository to
 * the view model before any of these actions run.
 */
package de.priraria.steuerphone.feature.belegabruf.view

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import dagger.hilt.android.AndroidEntryPoint
import de.priraria.steuerphone.feature.belegabruf.viewmodel.BelegabrufViewModel
import de.priraria.steuerphone.feature.dialogInput.viewmodel.ComingFrom
import de.priraria.steuerphone.feature.steuerabruf.view.BaseSteuerabrufPopup
import de.priraria.steuerphone.global.view.MainActivity
import im.DialogTexts
import dialoginput.AdapterMode
import popup.PopupDataBuilder as DialogBuilder
import uiextensions.showPopup as confirm

@AndroidEntryPoint(BaseSteuerabrufPopup::class)
class BelegabrufPopup : Hilt_BelegabrufPopup() {

    val viewModel by viewModels<BelegabrufViewModel>()

    override val comingFrom: ComingFrom
        get() = ComingFrom.BELEG_ABRUF

    override fun setupHeaderViews(view: View) {
        super.setupHeaderViews(view)
        // Loads the nested input fragment for dialogPath only after the base class has finished
        // the header views.
        loadDialogInputFragment(dialogPath)
    }

    override fun setupContent() {
        // This must come before any view model action, because the view model's toolbarRepository
        // is lateinit and each action touches it.
        viewModel.toolbarRepository = toolbarRepository
        // The popup dismisses with the emitted flag. It closes only after a fetch whose response
        // needed no further data dialog and carried a records count.
        viewModel.recordsAvailable.observe(this) { isAvailable ->
            dismissPopup(isAvailable)
        }
    }

    override fun onDialogInputShown() {
        viewModel.onNextClicked()
    }

    override fun onDialogInputHidden() =
        confirmThen { viewModel.onSkipClicked() }

    /**
     * In regular adapter mode, back leaves the flow after confirmation. In any other mode it only
     * steps back inside the input fragment, without a dialog.
     */
    override fun onBackPressedAction() =
        if (inputFragment.adapterMode == AdapterMode.REGULAR) {
            confirmThen { viewModel.onBackClicked() }
        } else {
            inputFragment.navigateBack()
        }

    // Shows the confirmation dialog on the fragment currently displayed by the main activity.
    private fun confirmThen(action: () -> Unit) {
        // If the host is not MainActivity, or it shows no current fragment, the action is dropped
        // and no dialog appears.
        val mainActivity = activity as? MainActivity ?: return
        val fragment = mainActivity.currentFragment() ?: return
        fragment.confirm(
            DialogBuilder()
                .positiveButton(DialogTexts.positiveText)
                .negativeButton(DialogTexts.negativeText)
                .message(DialogTexts.confirmText)
                .message(DialogTexts.messageText)
                .positiveButton(DialogTexts.confirmText),
            action
        )
    }

    companion object {
        fun newInstance(dialogPath: String) =
            BelegabrufPopup().apply {
                // The path is stored under the key "dialogPath", so anything reading these
                // arguments must use that exact key.
                arguments = Bundle().apply { putSerializable("dialogPath", dialogPath) }
            }
    }
}
