package rl

import feedback.FeedbackRepository
import feedback.FeedbackResult
import javax.inject.Inject
import javax.inject.Singleton
import qh.TaxYearProvider
import remoteconfig.RemoteConfigRepository

/**
 * Decides whether the feedback popup is shown and what it asks for: after four logins, once at a
 * time, and no more once it was closed twice in the tax year. The server's configuration gives the share of NPS surveys (in percent).
 */
@Singleton
class FeedbackService @Inject constructor(
    private val feedbackRepository: FeedbackRepository,
    private val remoteConfigRepository: RemoteConfigRepository,
    private val taxYearProvider: TaxYearProvider,
) {
    /** Nothing to prepare: [fetchFeedback] decides from what the device keeps. */
    fun prepareFeedback() = Unit

    /** The feedback to ask for now, or null. */
    suspend fun fetchFeedback(): FeedbackResult? {
        val taxYear = taxYearProvider.getTaxYear()
        if (!feedbackRepository.isMoreThanFiveSessionOpens || feedbackRepository.isFeedbackShown ||
            feedbackRepository.getIgnoredCount(taxYear) >= 2
        ) return null
        val common = remoteConfigRepository.getAppConfig(taxYear).common ?: return null
        feedbackRepository.isFeedbackShown = true
        return if (Math.random() * 100 <= common.npsProbabilityPhone) FeedbackResult.NPS else FeedbackResult.PLAY_STORE
    }

    /** The popup was closed: it may come again, until it was closed twice in the tax year. */
    fun onFeedbackPopupClosed() {
        feedbackRepository.isFeedbackShown = false
        feedbackRepository.incrementFeedbackIgnoredCounter(taxYearProvider.getTaxYear())
    }
}
