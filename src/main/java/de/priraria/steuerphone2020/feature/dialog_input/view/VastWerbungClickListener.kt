package de.priraria.steuerphone2020.feature.dialog_input.view

import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.ComingFrom

/**
 * Starts the Steuerabruf after a dialog check if available, otherwise shows an info popup
 * Implements the (Boolean, String, String)->Unit functional interface
 */
class VastWerbungClickListener(val fragment: DialogInputFragment) : (Boolean, String, String)->Unit{

    override fun invoke(hasVast: Boolean, vastTitle: String, vastDetails: String) {
        // With VAST the dialog is checked first, and the Steuerabruf starts only from the result
        // callback. Without it, only the popup is shown.
        if(hasVast){
            fragment.viewModel.checkDialog("AA", null, null, false,
                null, ComingFrom.NONE, null, VastWerbungStartAction(this))
        }else{
            fragment.showInfoPopup(vastTitle, vastDetails)
        }
    }

}
