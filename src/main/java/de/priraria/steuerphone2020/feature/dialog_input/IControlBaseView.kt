/*
 * Declares what a control view must support: setting up and later refreshing from a
 * BaseControlModel, receiving a FragmentManager, and reacting to long presses.
 */
package de.priraria.steuerphone2020.feature.dialog_input

import androidx.fragment.app.FragmentManager

import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.BaseControlModel

interface IControlBaseView {

    fun initControl(model: BaseControlModel)
    fun onControlLongPressed()
    fun addFragmentManager(fragmentManager: FragmentManager)
    fun updateControl(model: BaseControlModel)

}
