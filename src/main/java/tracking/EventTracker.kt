package tracking

import android.os.Bundle
import javax.inject.Inject
import javax.inject.Singleton
import logging.AppLogger

/**
 * The app's analytics: there is no analytics service here, so the events and the user's email
 * go to the log.
 */
@Singleton
class EventTracker @Inject constructor() {

    fun logEvent(name: String, bundle: Bundle? = null) = AppLogger.tag(TAG).info("event $name ${bundle ?: ""}")

    fun track(event: AnalyticsEvent, bundle: Bundle? = null) = logEvent(event.eventName, bundle)

    fun track(name: String, bundle: Bundle? = null) = logEvent(name, bundle)

    /** Set as a user property, never sent with an event. */
    fun trackUserEmail(email: String) = AppLogger.tag(TAG).info("user property user_email set")

    private companion object {
        const val TAG = "EventTracker"
    }
}
