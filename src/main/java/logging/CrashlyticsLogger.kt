package logging

import android.content.Context
import com.google.firebase.crashlytics.FirebaseCrashlytics
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Custom keys for the crash reports, through Firebase Crashlytics.
 */
@Singleton
class CrashlyticsLogger @Inject constructor() {
    private val crashlytics: FirebaseCrashlytics
        get() = FirebaseCrashlytics.getInstance()

    /** Called by the application on start: crash reports are collected from then on. */
    fun attach(context: Context) {
        crashlytics.setCrashlyticsCollectionEnabled(true)
    }

    fun setKey(key: String, value: String) = setCustomKey(key, value)

    fun setCustomKey(key: String, value: String) {
        crashlytics.setCustomKey(key, value)
    }
}
