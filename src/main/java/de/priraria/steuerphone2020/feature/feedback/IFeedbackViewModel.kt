/*
 * Contract that publishes which feedback popup to show, or null, and records when it is ignored.
 */
package de.priraria.steuerphone2020.feature.feedback

import androidx.lifecycle.LiveData

import de.priraria.steuerphone2020.feature.feedback.model.FeedbackType

interface IFeedbackViewModel {
    val feedbackPopupLiveData: LiveData<FeedbackType?>

    fun showFeedbackPopup(taxYear: Int)

    fun onAppFeedbackPopupIgnored()
}
