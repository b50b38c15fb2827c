package feedback

import javax.inject.Inject
import javax.inject.Singleton
import preferences.CommonSharedPreferences

/**
 * What the feedback popup rests on, kept on the device: the logins counted (up to six), whether the
 * popup was shown, and how often it was ignored in each tax year.
 */
@Singleton
class FeedbackRepository @Inject constructor(private val preferences: CommonSharedPreferences) {

    /** True once four logins are counted. */
    val isMoreThanFiveSessionOpens: Boolean
        get() = preferences.getInt(PREF_APP_SESSIONS, 0) >= 4

    var isFeedbackShown: Boolean
        get() = preferences.getBoolean(PREF_FEEDBACK_POPUP_SHOWN, false)
        set(shown) = preferences.putBoolean(PREF_FEEDBACK_POPUP_SHOWN, shown)

    /** Counts a login (the count stops at six). */
    fun registerLogin() {
        val counter = preferences.getInt(PREF_APP_SESSIONS, 0)
        if (counter <= 5) preferences.putInt(PREF_APP_SESSIONS, counter + 1)
    }

    fun incrementFeedbackIgnoredCounter(taxYear: Int) {
        preferences.putInt(PREF_FEEDBACK_IGNORED_COUNTER + taxYear, getIgnoredCount(taxYear) + 1)
    }

    fun getIgnoredCount(taxYear: Int): Int = preferences.getInt(PREF_FEEDBACK_IGNORED_COUNTER + taxYear, 0)

    /** Forgets the logins counted and that the popup was shown (the debug settings start over). */
    fun clearFeedback() {
        preferences.remove(PREF_APP_SESSIONS)
        preferences.remove(PREF_FEEDBACK_POPUP_SHOWN)
    }

    private companion object {
        const val PREF_APP_SESSIONS = "PREF_APP_SESSIONS"
        const val PREF_FEEDBACK_POPUP_SHOWN = "PREF_FEEDBACK_POPUP_SHOWN"
        const val PREF_FEEDBACK_IGNORED_COUNTER = "PREF_FEEDBACK_IGNORED_COUNTER_"
    }
}
