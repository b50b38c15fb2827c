/*
 * Confirm handler for the password popup, bound to one tax year. A String in the popup's data is
 * taken as the entered password.
 */
package de.priraria.steuerphone2020.feature.tax_declaration.overview_list.view

import android.view.View

import androidx.fragment.app.DialogFragment

import de.priraria.steuerphone2020.feature.dialog_overview.view.DialogOverviewPasswordPopupFragment
import de.priraria.steuerphone2020.global.common.hideKeyboard

class PasswordPopupConfirmHandler(
    private val passwordPopupFragment: DialogOverviewPasswordPopupFragment,
    private val overviewFragment: TaxDeclarationsOverviewFragment,
    private val passwordWasFalse: Boolean,
    private val year: Int
) : (DialogFragment?, View?, Any?) -> Unit {
    override fun invoke(fragment: DialogFragment?, view: View?, namedParametersData: Any?) {
        (namedParametersData as? String)?.apply {
            hideKeyboard(overviewFragment.requireContext(), passwordPopupFragment.getCurrentlyFocusedView())
            fragment?.dismiss()
            overviewFragment.viewModel.unlockTaxDeclaration(year, this)
        } ?: fragment?.dismiss()
    }
}
