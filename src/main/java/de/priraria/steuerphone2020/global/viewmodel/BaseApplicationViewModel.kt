/*
 * Application-wide view model that reacts to the app moving between foreground and background,
 * forwards push tokens, and keeps the current activity in a shared repository. Going to the
 * background schedules a SessionKeepAliveWorker after a 15-minute delay. Returning to the
 * foreground cancels every job with the same tag, so the worker only runs if the app stays away
 * for the full delay. Token uploads run through launchSafe from BaseViewModel.
 */
package de.priraria.steuerphone2020.global.viewmodel

import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager

import de.priraria.steuerphone2020.global.network.ISessionHandler
import de.priraria.steuerphone2020.global.network.util.IDispatcher
import de.priraria.steuerphone2020.global.repository.ICurrentActivityRepository
import de.priraria.steuerphone2020.global.repository.ITaxDeclarationStateRepository
import de.priraria.steuerphone2020.global.view.BaseActivity

import java.util.concurrent.TimeUnit

internal open class BaseApplicationViewModel(
    dispatcher: IDispatcher,
    private val sessionHandler: ISessionHandler,
    private val workManager: WorkManager,
    private val applicationRepository: IApplicationRepository,
    private val taxDeclarationStateRepository: ITaxDeclarationStateRepository,
    private val currentActivityRepository: ICurrentActivityRepository,
) : BaseViewModel(
    dispatcher,
    sessionHandler,
    taxDeclarationStateRepository
), IBaseApplicationViewModel {

    /**
     * Cancelling by tag removes all pending keep-alive requests at once, including several
     * enqueued by repeated background events.
     */
    override fun onAppInForeGround() {
        workManager.cancelAllWorkByTag(SESSION_KEEP_ALIVE_TAG)
    }

    override fun onAppInBackground() {
        val workRequest = OneTimeWorkRequestBuilder<SessionKeepAliveWorker>()
            .addTag(SESSION_KEEP_ALIVE_TAG)
            .setInitialDelay(15, TimeUnit.MINUTES)
            .build()
        workManager.enqueue(workRequest)
    }

    /**
     * A token that arrives while logged out is dropped, not kept for later.
     */
    override fun onNewToken(token: String) {
        if (sessionHandler.isLoggedIn) {
            launchSafe { applicationRepository.onNewToken(token) }
        }
    }

    override fun getCurrentActivity(): BaseActivity? =
        currentActivityRepository.currentActivity

    override fun setCurrentActivity(currentActivity: BaseActivity?) {
        currentActivityRepository.currentActivity = currentActivity
    }

    companion object {
        private const val SESSION_KEEP_ALIVE_TAG = "SESSION_KEEP_ALIVE_TAG"
    }

}
