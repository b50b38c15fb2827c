/*
 * Decides whether to ask the user for feedback and which kind of prompt to show. When neither the
 * shown flag nor the per-year ignore count blocks it, the app config is loaded in background work
 * and a random draw against the config's NPS probability picks NPS or Play Store. The result goes
 * to observers through LiveData and the repository's shown flag is set. Ignoring the popup clears
 * that flag and raises the ignore counter for the current tax year, so after two ignores that year
 * no further popup is offered.
 */
package de.priraria.steuerphone2020.feature.feedback.viewmodel

import androidx.lifecycle.MutableLiveData

import de.priraria.steuerphone2020.feature.feedback.IFeedbackRepository
import de.priraria.steuerphone2020.feature.feedback.IFeedbackViewModel
import de.priraria.steuerphone2020.feature.feedback.model.FeedbackType
import de.priraria.steuerphone2020.global.network.ISessionHandler
import de.priraria.steuerphone2020.global.network.util.IDispatcher
import de.priraria.steuerphone2020.global.repository.ITaxDeclarationStateRepository
import de.priraria.steuerphone2020.global.viewmodel.BaseViewModel
import de.priraria.steuerphone2020.global.viewmodel.IApplicationRepository

/**
 * Handle logic for Feedback-related Dialogs
 */
class FeedbackViewModel(
    private val applicationRepository: IApplicationRepository,
    private val feedbackRepository: IFeedbackRepository,
    private val taxDeclarationStateRepository: ITaxDeclarationStateRepository,
    dispatcher: IDispatcher,
    sessionHandler: ISessionHandler
) : BaseViewModel(dispatcher, sessionHandler, taxDeclarationStateRepository),
    IFeedbackViewModel {

    /**
     * Carries the chosen FeedbackType to observers; it is filled from background work, hence
     * postValue rather than setValue.
     */
    override val feedbackPopupLiveData = MutableLiveData<FeedbackType>()

    /**
     * Show Popup to ask for feedback
     * Depending on the appConfig's NPS probability either Play Store- or NPS-FeedbackType is displayed
     */
    override fun showFeedbackPopup(taxYear: Int) {
        // An ignore count of 1 still lets the popup through, while 2 or more blocks it for that
        // tax year.
        if (feedbackRepository.isFeedbackShown || feedbackRepository.getIgnoredCount(taxYear) >= 2) return
        launchSafe(work = {
            val common = applicationRepository.getAppConfig(getServerYear()).common
            if (common != null) {
                // Math.random() returns a value in [0, 1), so this is in [0, 100); with
                // NPSProbabilityPhone at 30, draws up to 30 give NPS, which is about 30 percent of
                // calls.
                val randomFeedbackTypeValue = Math.random() * 100
                val currentFeedbackType =
                    if (randomFeedbackTypeValue <= common.NPSProbabilityPhone) FeedbackType.NPS else FeedbackType.PLAY_STORE
                feedbackPopupLiveData.postValue(currentFeedbackType)
                // If the config has no common section, nothing is posted and the flag stays false,
                // so a later call may try again.
                feedbackRepository.isFeedbackShown = true
            }
        })
    }

    override fun onAppFeedbackPopupIgnored() {
        feedbackRepository.isFeedbackShown = false
        // The year comes from the current declaration state, not from a parameter; the !! throws
        // if that state or its year is null.
        val taxYear = taxDeclarationStateRepository.taxDeclarationState?.taxYear!!
        feedbackRepository.incrementFeedbackIgnoredCounter(taxYear)
    }
}
