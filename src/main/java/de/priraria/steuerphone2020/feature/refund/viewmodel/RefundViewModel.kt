/*
 * Drives the refund screen on top of the PDF-handling base. updateRefund fetches the current tax
 * amount for the server year, pairs it with the previously stored value so the view can animate
 * between them, and then stores or clears that value for the next run. onRefundClick acts only
 * after a refund has been posted; it loads the HTML and posts it with that refund.
 * downloadRefundPDFDocument fetches the KLASSISCH_STEUERBERECHNUNG document.
 */
package de.priraria.steuerphone2020.feature.refund.viewmodel

import androidx.lifecycle.MutableLiveData
import de.priraria.steuerphone2020.feature.dialog_input.view.TaxValueModel
import de.priraria.steuerphone2020.feature.filing.preview.repository.DocumentType
import de.priraria.steuerphone2020.feature.filing.preview.repository.IFilingPreviewRepository
import de.priraria.steuerphone2020.feature.refund.IRefundRepository
import de.priraria.steuerphone2020.feature.refund.IRefundViewModel
import de.priraria.steuerphone2020.global.network.ISessionHandler
import de.priraria.steuerphone2020.global.network.util.IDispatcher
import de.priraria.steuerphone2020.global.repository.ITaxDeclarationStateRepository
import de.priraria.steuerphone2020.global.util.DialogOverViewCacheRepository
import de.priraria.steuerphone2020.global.viewmodel.PdfHandlingViewModel

abstract class RefundViewModel(
    dispatcher: IDispatcher,
    sessionHandler: ISessionHandler,
    repository: IFilingPreviewRepository,
    taxDeclarationStateRepository: ITaxDeclarationStateRepository,
    private val refundRepository: IRefundRepository,
    private val dialogOverViewCacheRepository: DialogOverViewCacheRepository
) : PdfHandlingViewModel(
    repository, dispatcher, sessionHandler, taxDeclarationStateRepository
), IRefundViewModel {

    override val refundHtmlLiveData: MutableLiveData<Pair<String, TaxValueModel>> = MutableLiveData()
    override val refundLiveData: MutableLiveData<TaxValueModel> = MutableLiveData()

    override fun onRefundClick() {
        // The refund is captured at click time, so the HTML is paired with whatever value was
        // showing when the user tapped.
        refundLiveData.value?.let { refund ->
            launchSafeWithLoading(work = {
                val refundHTML = refundRepository.getTaxValueHTML(getServerYear())
                refundHtmlLiveData.postValue(Pair(refundHTML, refund))
            })
        }
    }

    override fun downloadRefundPDFDocument() {
        launchSafeWithLoading(work = {
            downloadTempDocument(
                DocumentType.KLASSISCH_STEUERBERECHNUNG,
                false
            )
        })
    }

    /**
     * The old value must be read before saving the new one; reversing these steps makes old equal
     * new and skips the animation. A missing taxAmount displays 0.0 but clears storage, so the
     * next update has no old value to animate from.
     */
    override fun updateRefund() {
        launchSafe(work = {
            val refundHTML: Double? = refundRepository.getTaxValue(getServerYear()).taxAmount?.toDouble()
            val oldRefundValue: Double? = refundRepository.getRefundValue()
            val refundValue: Double = refundHTML ?: 0.0
            val refund = TaxValueModel(oldRefundValue, refundValue, true)

            when (refundHTML) {
                is Double -> refundRepository.saveRefundValue(refundHTML)
                else -> refundRepository.clearRefundValue()
            }
            refundLiveData.postValue(refund)
        })
    }
}
