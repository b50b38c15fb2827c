/*
 * Wraps an assessment view model so that resetting its assessment result can be passed around as a
 * no-argument callback. Invoking the callback just delegates to the view model.
 */
package de.priraria.steuerphone.feature.dialogOverview.view

import assessment.AssessmentViewModel

/**
 * Referenz auf [AssessmentViewModel.resetAssessmentResult].
 *
 */
internal class ResetAssessmentResultRef(private val receiver: AssessmentViewModel) : () -> Unit {
    fun resetAssessment() = receiver.resetAssessmentResult()
    override fun invoke() = resetAssessment()
}
