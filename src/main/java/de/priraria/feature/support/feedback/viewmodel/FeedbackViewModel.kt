/*
 * Exposes the feedback flow to the UI by forwarding calls to the feedback service. A fetched
 * result is published through a single-fire event. requestFeedback and onFeedbackPopupClosed call
 * the service directly, while showFeedbackPopup fetches inside launchSafe.
 */
package de.priraria.feature.support.feedback.viewmodel

import javax.inject.Inject
import dagger.hilt.android.lifecycle.HiltViewModel
import de.priraria.feature.base.BaseViewModel

import qh.CoroutineDispatchers
import qh.SingleLiveEvent

import rl.FeedbackService

import feedback.FeedbackResult

import session.SessionHandler

@HiltViewModel
class FeedbackViewModel @Inject constructor(
    private val feedbackService: FeedbackService,
    dispatchers: CoroutineDispatchers,
    sessionHandler: SessionHandler,
) : BaseViewModel(dispatchers, sessionHandler) {

    companion object

    val feedbackResult: SingleLiveEvent<FeedbackResult> = SingleLiveEvent()

    fun requestFeedback() {
        feedbackService.prepareFeedback()
    }

    fun showFeedbackPopup() {
        launchSafe({
            // A null result posts nothing, so observers fire only when there is feedback to show.
            feedbackService.fetchFeedback()?.let { result ->
                feedbackResult.postValue(result)
            }
        })
    }

    fun onFeedbackPopupClosed() {
        feedbackService.onFeedbackPopupClosed()
    }
}
