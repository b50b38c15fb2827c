/*
 * Handles a dialog click by dismissing the dialog and then requesting the BESCHEIDVERGLEICH
 * document from the fragment's pdfHandlingViewModel. The boolean flag for that request is the
 * model's isComparisonBound value.
 */
package de.priraria.steuerphone.feature.dialogOverview.view

import android.view.View
import androidx.fragment.app.DialogFragment
import models.DialogAssessmentModel
import de.priraria.core.network.api.modules.taxDeclaration.entities.TaxDeclarationDocumentType

private class AssessmentChoiceClickListener(
    private val model: DialogAssessmentModel,
    private val fragment: DialogOverviewFragment
) : (DialogFragment?, View, Any?) -> Unit {
    override fun invoke(dialog: DialogFragment?, view: View, which: Any?) {
        // The safe call skips dismissal when no dialog is passed, but the download branch below
        // still runs.
        dialog?.dismiss()

        // Both true and false are checked, so a null isComparisonBound closes the dialog without
        // starting any download.
        if (model.isComparisonBound == true) {
            fragment.pdfHandlingViewModel.onDownloadDocumentClicked(TaxDeclarationDocumentType.BESCHEIDVERGLEICH, true)
        } else if (model.isComparisonBound == false) {
            fragment.pdfHandlingViewModel.onDownloadDocumentClicked(TaxDeclarationDocumentType.BESCHEIDVERGLEICH, false)
        }
    }
}
