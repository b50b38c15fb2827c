package de.priraria.steuerphone2020.feature.dialog_input.view

import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.BtnId
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.ComingFrom

/**
 * Called from the bottom sheet dialog to delete the current row or dialog, depending on the navigation bar type
 * Implements the (Boolean)->Unit functional interface
 */
class NavigationDotDeleteAction(private val listener: NavigationDotClickListener) : (Boolean) -> Unit {

    override fun invoke(request: Boolean) {
        // Table rows lose focus before they are deleted. A dialog delete goes through checkDialog
        // with the clear button id and passes the request flag on. Other bar types do nothing.
        when (listener.navigationBarType) {
            NavigationBarType.EURO_TABLE_INPUT -> {
                listener.fragment.clearFocus()
                listener.fragment.viewModel.deleteCurrentEuroTableEditRow()
            }
            NavigationBarType.TABLE_VIEW_INPUT -> {
                listener.fragment.clearFocus()
                listener.fragment.viewModel.deleteCurrentTableViewRow()
            }
            NavigationBarType.NORMAL -> listener.fragment.checkDialog("AA", null, BtnId.ID_BTNCLR, false, null, ComingFrom.NONE, request)

            else -> {}
        }
    }
}
