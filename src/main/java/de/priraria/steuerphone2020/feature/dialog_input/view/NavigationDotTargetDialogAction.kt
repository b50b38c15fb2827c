package de.priraria.steuerphone2020.feature.dialog_input.view

import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.BtnId
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.ComingFrom

/**
 * Called from the bottom sheet dialog when a target dialog is chosen
 * Implements the (String)->Unit functional interface
 */
class NavigationDotTargetDialogAction(private val listener: NavigationDotClickListener)
    : (String) -> Unit {

    override fun invoke(targetDialog: String) {
        // The chosen target goes through a dialog check with the OK button id instead of a direct
        // navigation.
        listener.fragment.checkDialog(targetDialog, null, BtnId.ID_BTNOK, false, true, ComingFrom.NONE)
    }

}
