/*
 * For each emitted pair of refund HTML and tax value model, opens a refund web-view dialog. Its
 * full-calculation callback is wired to start the PDF download.
 */
package de.priraria.steuerphone2020.global.view

import androidx.lifecycle.Observer
import de.priraria.steuerphone2020.feature.dialog_input.view.TaxValueModel
import de.priraria.steuerphone2020.feature.refund.IRefundViewModel
import de.priraria.steuerphone2020.feature.refund.webview.RefundWebViewFragment

/**
 * Observer um die Erstattung anzuzeigen. Ruft danach [IRefundViewModel.downloadRefundPDFDocument] auf,
 * wenn das PDF heruntergeladen werden soll.
 */
internal class RefundHtmlObserver(
    private val fragment: BaseFragment,
    private val viewModel: IRefundViewModel
) : Observer<Pair<String, TaxValueModel>> {
    override fun onChanged(liveData: Pair<String, TaxValueModel>) {
        // Emissions that arrive while the fragment is not added are dropped, so
        // parentFragmentManager is only read while attached.
        if (fragment.isAdded) {
            val manager = fragment.parentFragmentManager
            val refundDialog = RefundWebViewFragment.newInstance(liveData.first, liveData.second)
            refundDialog.show(manager, "RefundWebViewFragment")
            // The dialog starts the PDF download through this callback only once it invokes it.
            refundDialog.showFullTaxCalculationCallback = {
                viewModel.downloadRefundPDFDocument()
            }
        }
    }
}
