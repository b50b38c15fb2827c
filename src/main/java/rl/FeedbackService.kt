package rl

import feedback.FeedbackRepository
import feedback.FeedbackResult
import javax.inject.Inject
import javax.inject.Singleton
import qh.TaxYearProvider
import remoteconfig.RemoteConfigRepository

/**
 * Decides whether the feedback popup is shown and what it asks for: once asked for
 * ([prepareFeedback]), after four logins, once at a time, and no more once it was closed twice in the
 * tax year. The server's configuration gives the share of NPS surveys (in percent).
 */
@Singleton
class FeedbackService @Inject constructor(
    private val feedbackRepository: FeedbackRepository,
    private val remoteConfigRepository: RemoteConfigRepository,
    private val taxYearProvider: TaxYearProvider,
) {
    private var requested = false

    fun prepareFeedback() {
        requested = true
    }

    /** The feedback to ask for now, or null. */
    suspend fun fetchFeedback(): FeedbackResult? {
        val taxYear = taxYearProvider.getTaxYear()
        if (!requested || !feedbackRepository.isMoreThanFiveSessionOpens || feedbackRepository.isFeedbackShown ||
            feedbackRepository.getIgnoredCount(taxYear) >= 2
        ) return null
        val common = remoteConfigRepository.getAppConfig(taxYear).common ?: return null
        requested = false
        feedbackRepository.isFeedbackShown = true
        return if (Math.random() * 100 <= common.npsProbabilityPhone) FeedbackResult.NPS else FeedbackResult.PLAY_STORE
    }

    /** The popup was closed: it may come again, until it was closed twice in the tax year. */
    fun onFeedbackPopupClosed() {
        feedbackRepository.isFeedbackShown = false
        feedbackRepository.incrementFeedbackIgnoredCounter(taxYearProvider.getTaxYear())
    }
}
