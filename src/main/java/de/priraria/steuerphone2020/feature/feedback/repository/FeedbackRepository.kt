/*
 * Stores feedback counters and flags in shared preferences, so every repository instance over the
 * same preferences sees the same values.
 */
package de.priraria.steuerphone2020.feature.feedback.repository

import de.priraria.steuerphone2020.feature.feedback.IFeedbackRepository
import de.priraria.steuerphone2020.global.util.ICommonSharedPreferences

class FeedbackRepository(
    val commonSharedPreferences: ICommonSharedPreferences
) : IFeedbackRepository {

    companion object {
        private const val PREF_APP_SESSIONS = "PREF_APP_SESSIONS"
        private const val PREF_FEEDBACK_POPUP_SHOWN = "PREF_FEEDBACK_POPUP_SHOWN"
        private const val PREF_FEEDBACK_IGNORED_COUNTER = "PREF_FEEDBACK_IGNORED_COUNTER_"
    }

    /**
     * True once the stored session count reaches 4; with no stored value, the default of 0 gives
     * false.
     */
    override val isMoreThanFiveSessionOpens: Boolean
        get() = commonSharedPreferences.getInt(PREF_APP_SESSIONS, 0) >= 4

    override fun incrementAppSessionCounter() {
        val counter = commonSharedPreferences.getInt(PREF_APP_SESSIONS, 0)
        // Counting stops once the value passes 5: a stored 5 becomes 6, and 6 is then left
        // unchanged.
        if (counter <= 5) {
            commonSharedPreferences.storeInt(PREF_APP_SESSIONS, counter + 1)
        }
    }

    override fun incrementFeedbackIgnoredCounter(taxYear: Int) {
        val currentCount = getIgnoredCount(taxYear)
        // The key is the prefix plus the year's digits, so each tax year keeps its own count,
        // starting from 0.
        commonSharedPreferences.storeInt(PREF_FEEDBACK_IGNORED_COUNTER + taxYear, currentCount + 1)
    }

    override fun getIgnoredCount(taxYear: Int): Int {
        return commonSharedPreferences.getInt(PREF_FEEDBACK_IGNORED_COUNTER + taxYear, 0)
    }

    override var isFeedbackShown: Boolean
        get() = commonSharedPreferences.getBoolean(PREF_FEEDBACK_POPUP_SHOWN, false)
        set(shown) {
            commonSharedPreferences.storeBoolean(PREF_FEEDBACK_POPUP_SHOWN, shown)
        }
}
