/*
 * Click action that forwards a refund tap from the header to the view model.
 */
package de.priraria.steuerphone2020.feature.dialog_overview.view

class RefundClick(private val observer: HeaderObserver) : () -> Unit {
    override fun invoke() {
        observer.fragment.viewModel.onRefundClick()
    }
}
