/*
 * Keeps a session alive by calling the session data service's keepAlive with the current tax year
 * from a background timer. startTimer replaces any running timer, so repeated calls do not stack
 * schedules, and stopTimer cancels and clears it.
 */
package de.priraria.steuerphone.feature.session

import de.priraria.feature.base.BaseViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import sessiondata.SessionDataService
import qh.CoroutineDispatchers
import qh.TaxYearProvider
import session.SessionHandler
import java.util.Timer

@HiltViewModel
class SessionKeepAliveViewModel @Inject constructor(
    private val sessionDataService: SessionDataService,
    private val taxYearProvider: TaxYearProvider,
    dispatchers: CoroutineDispatchers,
    sessionHandler: SessionHandler,
) : BaseViewModel(dispatchers, sessionHandler) {

    /**
     * Null whenever no keep-alive is scheduled; both methods go through this field to cancel the
     * previous timer.
     */
    private var timer: Timer? = null

    fun stopTimer() {
        timer?.cancel()
        timer = null
    }

    fun startTimer() {
        timer?.cancel()
        // Sends a keep-alive for the current tax year at a fixed rate, first run after one interval
        timer = kotlin.concurrent.timer(
            initialDelay = KEEP_ALIVE_INTERVAL_MS,
            period = KEEP_ALIVE_INTERVAL_MS,
        ) {
            launchSafeIgnoreExceptions({
                // The tax year is read on each tick, not once at start, so later requests pick up
                // a changed value.
                sessionDataService.keepAlive(taxYear = taxYearProvider.currentTaxYear())
            })
        }
    }

    companion object {
        // 15 minutes
        private const val KEEP_ALIVE_INTERVAL_MS = 15 * 60 * 1000L
    }
}
