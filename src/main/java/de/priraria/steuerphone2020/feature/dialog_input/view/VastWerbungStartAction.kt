package de.priraria.steuerphone2020.feature.dialog_input.view

import de.priraria.steuerphone2020.global.network.model.CheckDialogResult_V_1_0
import de.priraria.steuerphone2020.global.view.startSteuerAbruf

/**
 * Starts the Steuerabruf from the main activity once the dialog check returns
 */
class VastWerbungStartAction(private val listener: VastWerbungClickListener): (CheckDialogResult_V_1_0)->Unit{

    override fun invoke(result: CheckDialogResult_V_1_0) {
        // The check result is ignored. Nothing starts when mainActivity is null.
        listener.fragment.getMainActivity()?.startSteuerAbruf()
    }
}
