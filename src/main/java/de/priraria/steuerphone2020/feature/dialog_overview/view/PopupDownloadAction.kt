package de.priraria.steuerphone2020.feature.dialog_overview.view

import de.priraria.steuerphone2020.feature.filing.preview.repository.DocumentType

class PopupDownloadAction(
    private val popup: DialogOverviewChooseAssessmentPopupFragment,
    private val observer: DialogOverviewPopupObserver,
    private val triple: Triple<Int?, String?, String?>
) :
        () -> Unit {
    /**
     * The popup is dismissed first. Then the BESCHEIDVERGLEICH download is requested for the
     * user, not the partner.
     */
    override fun invoke() {
        popup.dismiss()
        observer.fragment.viewModel.onDownloadTempDocumentClicked(
            DocumentType.BESCHEIDVERGLEICH,
            forPartner = false
        )
    }
}
