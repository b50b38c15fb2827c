/*
 * Handles taps on overview tiles. Ordinary tiles go straight to the view model. For the buy tile,
 * the first matching branch of the when decides the outcome: an anonymous popup, a notice that the
 * filing limit is reached, opening the filing directly, a payment error, or the billing flow.
 */
package de.priraria.steuerphone2020.feature.dialog_overview.view

import de.priraria.steuerphone2020.R
import de.priraria.steuerphone2020.global.extensions.openExternalBrowser
import de.priraria.steuerphone2020.global.extensions.showInfoPopup
import de.priraria.steuerphone2020.global.model.Anonymous

class DialogOverviewItemClick(private val observer: DialogOverviewListObserver) :
        (DialogOverviewModel, Int) -> Unit {
    override fun invoke(item: DialogOverviewModel, position: Int) {
        if (item.isBuyButton()) {
            // Both limits are checked; if both are reached, the 5-filings message is the one
            // chosen below.
            val maxReached5 = item.userReachedMaxFilings(5)
            val maxReached10 = item.userReachedMaxFilings(10)
            val anonymous = observer.fragment.anonymous

            when {
                // Branch order matters: anonymous users never reach the limit check, and the limit
                // check runs before the settings and price checks.
                anonymous == Anonymous.ACTIVE -> observer.fragment.showAnonymousBuyPopup()
                maxReached5 || maxReached10 -> {
                    (observer.fragment).showSimpleInfoPopup(
                        msg = observer.fragment.requireContext().getString(
                            (if (maxReached5) R.string.max_filings_5_reached else R.string.max_filings_10_reached)
                        ),
                        titleResId = R.string.max_filings_reached,
                        neutralButtonResId = R.string.to_service,
                        negativeButtonResId = R.string.cancel,
                        clickListener = { observer.fragment.openExternalBrowser("https://www.vendor.example/kontakt/page.html") }
                    )
                }


                // When the common settings allow filing, the price is not examined and no billing
                // flow starts.
                observer.fragment.viewModel.isSteuerAbgabeAllowedByCommonSettings() -> {
                    observer.fragment.getMainActivity()?.enableSlidingMenu(false)
                    observer.fragment.viewModel.goToFiling()
                }
                observer.fragment.appPrice == null -> observer.fragment.showInfoPopup(
                    R.string.payment_dialog_generic_error_title,
                    R.string.payment_dialog_generic_error_message
                )
                // Reached only when appPrice was non-null in the branch above. A non-empty price
                // starts billing; an empty one falls to the else branch and opens the filing.
                observer.fragment.appPrice!!.isNotEmpty() -> observer.fragment.billingViewModel.onLaunchBillingFlowClicked(
                    observer.fragment.requireActivity()
                )
                else -> {
                    observer.fragment.getMainActivity()?.enableSlidingMenu(false)
                    observer.fragment.viewModel.goToFiling()
                }
            }
        } else {
            observer.fragment.viewModel.onTileClick(item)
        }
    }
}
