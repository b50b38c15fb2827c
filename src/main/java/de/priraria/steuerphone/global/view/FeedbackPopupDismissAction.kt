/*
 * Dialog-button form of the feedback close handler: it ignores its three arguments, dismisses the
 * captured popup and then starts the review prompt for a Play Store result, otherwise the survey.
 */
package de.priraria.steuerphone.global.view

import android.view.View
import androidx.fragment.app.DialogFragment
import de.priraria.feature.support.feedback.FeedbackPopup
import feedback.FeedbackResult

internal class FeedbackPopupDismissAction(
    private val popup: FeedbackPopup,
    private val result: FeedbackResult,
    private val activity: MainActivity
) : (DialogFragment?, View?, Any?) -> Unit {
    override fun invoke(dialog: DialogFragment?, view: View?, value: Any?) {
        popup.dismiss()
        // Unlike the no-argument close action, the Play Store case here leads to the review
        // prompt, not the support contact popup.
        if (result == FeedbackResult.PLAY_STORE) {
            activity.launchReviewPrompt()
        } else {
            activity.showNpsSurvey()
        }
    }
}
