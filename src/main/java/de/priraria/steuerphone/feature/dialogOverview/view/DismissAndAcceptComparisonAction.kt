/*
 * Closes the choose-assessment popup, then requests the BESCHEIDVERGLEICH document with the flag
 * set to true.
 */
package de.priraria.steuerphone.feature.dialogOverview.view

import de.priraria.core.network.api.modules.taxDeclaration.entities.TaxDeclarationDocumentType

private class DismissAndAcceptComparisonAction(
    private val dialog: DialogOverviewChooseAssessmentPopupFragment,
    private val fragment: DialogOverviewFragment
) : () -> Unit {
    override fun invoke() {
        // remove the popup
        dialog.dismiss()

        // The request is issued only after dismiss has been called on the popup.
        fragment.pdfHandlingViewModel.onDownloadDocumentClicked(TaxDeclarationDocumentType.BESCHEIDVERGLEICH, true)
    }
}
