package lm

import android.content.Context
import androidx.core.app.NotificationManagerCompat
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import dagger.hilt.android.qualifiers.ApplicationContext
import de.priraria.feature.base.BaseActivity
import de.priraria.steuerphone.app.viewmodel.SessionKeepAliveWorker
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Singleton
import taxdeclaration.TaxDeclarationStateRepository

/**
 * The application's state across its activities: the activity on screen, the push token, and the
 * keep-alive of the open tax declaration's session while the app is in the background.
 */
@Singleton
class ApplicationViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val taxDeclarationStateRepository: TaxDeclarationStateRepository,
) {
    private var currentActivity: BaseActivity? = null

    /** The device's latest push token. */
    var pushToken: String? = null
        private set

    /** The activity last started, while it lives (a destroyed one shows nothing any more). */
    fun currentActivity(): BaseActivity? = currentActivity?.takeUnless { it.isDestroyed }

    /** Activities that are not a BaseActivity are passed as null. */
    fun onActivityStarted(activity: BaseActivity?) {
        currentActivity = activity
    }

    /** Back on screen: the pending keep-alive is not needed. */
    fun onActivityResumed() {
        WorkManager.getInstance(context).cancelAllWorkByTag(SESSION_KEEP_ALIVE_TAG)
    }

    /** Off screen with a declaration open: its session is kept alive once, 15 minutes later. */
    fun onActivityPaused() {
        if (taxDeclarationStateRepository.taxDeclarationState == null) return
        val request = OneTimeWorkRequestBuilder<SessionKeepAliveWorker>()
            .addTag(SESSION_KEEP_ALIVE_TAG)
            .setInitialDelay(15, TimeUnit.MINUTES)
            .build()
        WorkManager.getInstance(context).enqueue(request)
    }

    /** The login screen shows: no session is left to keep alive. */
    fun onLoginActivityStarted() {
        WorkManager.getInstance(context).cancelAllWorkByTag(SESSION_KEEP_ALIVE_TAG)
    }

    /** Called with each new push token of the device. */
    fun setLanguage(token: String) {
        pushToken = token
    }

    /** Notifications are shown only while the user allows them. */
    fun canShowNotifications(): Boolean = NotificationManagerCompat.from(context).areNotificationsEnabled()

    private companion object {
        const val SESSION_KEEP_ALIVE_TAG = "SESSION_KEEP_ALIVE_TAG"
    }
}
