package tracking

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Sends the app's analytics events to Firebase Analytics.
 */
@Singleton
class EventTracker @Inject constructor(@ApplicationContext context: Context) {
    private val analytics = FirebaseAnalytics.getInstance(context)

    fun logEvent(name: String, bundle: Bundle? = null) = analytics.logEvent(name, bundle)

    fun track(event: AnalyticsEvent, bundle: Bundle? = null) = logEvent(event.eventName, bundle)

    fun track(name: String, bundle: Bundle? = null) = logEvent(name, bundle)

    /** The user's email goes to analytics as a user property, never as an event parameter. */
    fun trackUserEmail(email: String) = analytics.setUserProperty(USER_EMAIL, email)

    private companion object {
        const val USER_EMAIL = "user_email"
    }
}
