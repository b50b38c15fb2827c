/*
 * Closes the feedback popup and picks the follow-up from the result it was created with: a Play
 * Store result opens the support contact popup, any other result opens the survey.
 */
package de.priraria.steuerphone.global.view

import de.priraria.feature.support.feedback.FeedbackPopup
import feedback.FeedbackResult

internal class FeedbackPopupCloseAction(
    private val popup: FeedbackPopup,
    private val result: FeedbackResult,
    private val activity: MainActivity
) : () -> Unit {
    override operator fun invoke() {
        popup.dismiss()
        if (result == FeedbackResult.PLAY_STORE) {
            activity.showSupportContactPopup()
        } else {
            activity.showNpsSurvey()
        }
    }
}
