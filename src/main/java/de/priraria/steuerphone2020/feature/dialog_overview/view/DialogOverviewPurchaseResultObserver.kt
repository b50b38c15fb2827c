/*
 * Handles purchase results observed from billing. On success it hides the buy button in the burger
 * menu, records the purchase through the billing view model and shows a confirmation that includes
 * the response's email. Its neutral button then leads to filing. On failure it shows a fixed
 * pending-transaction error popup.
 */
package de.priraria.steuerphone2020.feature.dialog_overview.view

import androidx.lifecycle.Observer

import de.priraria.steuerphone2020.R
import de.priraria.steuerphone2020.feature.purchase.model.PurchaseResponse
import de.priraria.steuerphone2020.global.extensions.showErrorPopup
import de.priraria.steuerphone2020.global.extensions.showInfoPopup
import de.priraria.steuerphone2020.global.view.MainActivity

class DialogOverviewPurchaseResultObserver(private val fragment: DialogOverviewFragment) :
    Observer<PurchaseResponse> {
    override fun onChanged(response: PurchaseResponse) {
        handlePurchaseResponse(response)
    }

    private fun handlePurchaseResponse(response: PurchaseResponse) {
        if (response.success) {
            (fragment.activity as? MainActivity)?.showBuyButtonInBurgerMenu(false)
            fragment.billingViewModel.trackInAppPurchaseSuccessful()
            // response.email is formatted into the success message, so a null email still produces
            // a message.
            val message = fragment.getString(R.string.payment_dialog_successful_message, response.email)
            fragment.showInfoPopup(
                R.string.payment_dialog_successful_title,
                message,
                neutralBtnCallBack = { fragment.viewModel.goToFiling() }
            )
        } else {
            // This branch shows the same pending-transaction message for every unsuccessful
            // response.
            fragment.showErrorPopup(
                R.string.payment_dialog_pending_transaction_title,
                R.string.payment_dialog_pending_transaction_message
            )
        }
    }
}
