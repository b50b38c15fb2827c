package de.priraria.steuerphone2020.feature.dialog_input.view

import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.ComingFrom

/**
 * Called from the bottom sheet dialog to navigate to the dialog overview
 * Implements the ()->Unit functional interface
 */
class NavigationDotForcedOverviewAction(private val listener: NavigationDotClickListener)
    : () -> Unit {

    override fun invoke() {
        // The forced flag is set before navigating, so it is already in place when
        // navigateToDialogOverView runs.
        listener.fragment.viewModel.isForcedNavigationToOverview = true
        listener.fragment.viewModel.navigateToDialogOverView(ComingFrom.NONE)
    }

}
