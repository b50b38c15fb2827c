/*
 * A function object that forwards each DialogAssessmentModel it receives to the fragment's
 * pdfListener.
 */
package de.priraria.steuerphone.feature.dialogOverview.view

import models.DialogAssessmentModel

private class StartAssessmentReviewReference(private val fragment: DialogOverviewFragment) :
    (DialogAssessmentModel) -> Unit {
    override fun invoke(model: DialogAssessmentModel) {
        fragment.pdfListener(model)
    }
}
