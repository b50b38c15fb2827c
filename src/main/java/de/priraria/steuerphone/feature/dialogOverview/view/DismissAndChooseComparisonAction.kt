/*
 * Closes the choose-assessment popup, then requests the BESCHEIDVERGLEICH document with the flag
 * set to false.
 */
package de.priraria.steuerphone.feature.dialogOverview.view

import de.priraria.core.network.api.modules.taxDeclaration.entities.TaxDeclarationDocumentType

private class DismissAndChooseComparisonAction(
    private val dialog: DialogOverviewChooseAssessmentPopupFragment,
    private val fragment: DialogOverviewFragment
) : () -> Unit {
    override fun invoke() {
        // remove the popup
        dialog.dismiss()

        // This request is identical to the accept action except for the false flag.
        fragment.pdfHandlingViewModel.onDownloadDocumentClicked(TaxDeclarationDocumentType.BESCHEIDVERGLEICH, false)
    }
}
