package de.priraria.steuerphone2020.feature.dialog_input.view

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer

import de.priraria.steuerphone2020.R
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.DialogInputModel
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.ComingFrom
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.DialogOperationMode

/**
 * Observes the dialog input model and shows it in the form
 */
class ObserveDialogObserver(val fragment: DialogInputFragment) : Observer<DialogInputModel> {

    override fun onChanged(model: DialogInputModel) {

        fragment.listView.background =
            ContextCompat.getDrawable(fragment.requireContext(), R.color.sky_silver)
        fragment.setToolbarTitle(model.title, model.subtitle)
        fragment.dialogInputModel=model

        // A refocus updates the adapter in place unless we return from a table view; a null
        // comingFromTableViewInput counts as false. Any other change replaces the adapter data and
        // rebuilds the navigation bar.
        if (model.refocusControl && model.comingFromTableViewInput != true) {
            fragment.dialogInputAdapter.updateData(model)
        } else {
            fragment.dialogInputAdapter.setData(model)

            // jump to the top unless the model asks to restore the scroll position
            if (!model.restoreScrollState) {
                // This and the restore below never both run, because each depends on the opposite
                // value of restoreScrollState.
                fragment.restoreScrollState(0)
            }
            when (fragment.comingFrom) {
                ComingFrom.STEUER_ABRUF_SETUP -> fragment.showSteuerAbrufSetupNavBar()
                ComingFrom.STEUER_ABRUF_EDIT -> fragment.showSteuerAbrufEditNavBar()
                ComingFrom.BELEG_ABRUF -> fragment.showBelegAbrufNavigationBar()
                else -> {
                }
            }
        }

        // This sits outside the branches, so a saved position is also restored after an in-place
        // refocus update.
        if(model.restoreScrollState){
            fragment.restoreScrollState(model.scrollPosition)
        }

        // scroll to the focused control if the model asks for it
        if(model.shouldScrollUp){

            // only allow scrolling up in normal dialog edit mode, not in table dialog edit mode
            if (fragment.dialogInputAdapter.operationMode == DialogOperationMode.REGULAR) {
                fragment.dialogInputAdapter.findControlByTag(fragment.dialogInputAdapter.focusedControlName, ControlViewAction(fragment), null, false)
            }

        }
    }
}
