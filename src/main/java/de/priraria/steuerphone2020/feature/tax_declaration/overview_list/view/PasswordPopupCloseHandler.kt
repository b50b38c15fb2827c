/*
 * Runs when the password popup is closed without unlocking. It hides the soft keyboard for the
 * popup's focused view, then tells the overview's view model to close the open tax declaration.
 */
package de.priraria.steuerphone2020.feature.tax_declaration.overview_list.view

import de.priraria.steuerphone2020.feature.dialog_overview.view.DialogOverviewPasswordPopupFragment
import de.priraria.steuerphone2020.global.common.hideKeyboard

class PasswordPopupCloseHandler(
    private val passwordPopupFragment: DialogOverviewPasswordPopupFragment,
    private val overviewFragment: TaxDeclarationsOverviewFragment,
    private val passwordWasFalse: Boolean,
    private val year: Int
) : () -> Unit {
    override fun invoke() {
        // requireContext throws if the overview fragment is no longer attached.
        hideKeyboard(overviewFragment.requireContext(), passwordPopupFragment.getCurrentlyFocusedView())
        overviewFragment.viewModel.closeTaxDeclaration()
    }
}
