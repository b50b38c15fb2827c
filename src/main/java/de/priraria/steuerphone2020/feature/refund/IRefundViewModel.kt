/*
 * Declares a PDF-handling view model that exposes the refund as LiveData, refreshes it, loads its
 * HTML paired with that refund, and downloads a PDF.
 */
package de.priraria.steuerphone2020.feature.refund

import androidx.lifecycle.LiveData
import de.priraria.steuerphone2020.feature.dialog_input.view.TaxValueModel
import de.priraria.steuerphone2020.global.viewmodel.IPdfHandlingViewModel

interface IRefundViewModel : IPdfHandlingViewModel {

    val refundHtmlLiveData: LiveData<Pair<String, TaxValueModel>>
    val refundLiveData: LiveData<TaxValueModel>

    fun updateRefund()
    fun onRefundClick()
    fun downloadRefundPDFDocument()
}
