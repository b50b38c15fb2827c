/*
 * Keeps an identity-verification status up to date by polling the repository while it reports that
 * a pending check is needed. At creation the ViewModel starts a fixed-rate timer that fetches the
 * identify response on a background thread, maps it to an IdentityStatus and posts it to the
 * observable status. The timer stops in stopPolling or onCleared. The other methods pass case id,
 * tracking, intro and result-handled flags straight to the repository.
 */
package de.priraria.feature.ident.providers.postident

import javax.inject.Inject
import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import de.priraria.core.network.api.modules.identity.entities.IdentityStatus
import de.priraria.feature.base.BaseViewModel

import identification.IdentificationRepository

import hg.IdentityStatusMapper

import java.util.Timer

import kotlin.concurrent.fixedRateTimer

import qh.CoroutineDispatchers

import session.SessionHandler2

@HiltViewModel
internal class PostIdentTasksViewModel @Inject constructor(
    private val identificationRepository: IdentificationRepository,
    dispatchers: CoroutineDispatchers,
    sessionHandler: SessionHandler2,
) : BaseViewModel(
    dispatchers, sessionHandler
) {
    /**
     * Values come from the timer thread, so they are set with postValue rather than setValue.
     */
    private val identityStatus = MutableLiveData<IdentityStatus>()
    val status: LiveData<IdentityStatus>
        get() = identityStatus

    /**
     * Stays null when startPolling finds no pending check, so both cancel calls then do nothing.
     */
    private var timer: Timer? = null

    init {
        launchSafeWithoutException({
            startPolling()
        })
    }

    override fun onCleared() {
        super.onCleared()
        // Without this the non-daemon timer thread would keep fetching after the ViewModel is
        // gone.
        timer?.cancel()
    }


    fun startPolling() {
        if (identificationRepository.isPendingCheckNeeded()) {
            // Null thread name, non-daemon, no initial delay so the first fetch runs at once, then
            // one tick every POLLING_FREQUENCY milliseconds.
            timer = fixedRateTimer(null, false, 0L, POLLING_FREQUENCY) {
                // Checked again on every tick: once it turns false the ticks do nothing, but the
                // timer keeps running until cancelled.
                if (identificationRepository.isPendingCheckNeeded()) {
                    launchSafeWithoutException({
                        val response = identificationRepository.fetchIdentifyResponse()
                        identityStatus.postValue(
                            IdentityStatusMapper.map(response)
                        )
                    })
                }
            }
        }
    }

    fun stopPolling() {
        timer?.cancel()
    }

    fun hasPendingCase(): Boolean = identificationRepository.hasPendingCase()
    fun isInProgress(): Boolean = identificationRepository.isInProgress()
    fun saveCaseId(postIdentCaseId: String?) {
        identificationRepository.saveCaseId(postIdentCaseId)
    }

    fun setTrackingEnabled(tracked: Boolean) {
        identificationRepository.setTrackingEnabled(tracked)
    }

    companion object {
        /**
         * Period in milliseconds: 18000 ms is one fetch every 18 seconds.
         */
        private const val POLLING_FREQUENCY = 18000L
    }

    fun isTracked(): Boolean = identificationRepository.isTracked()

    /** The result of the stored case was shown to the user already. */
    fun isResultHandled(): Boolean = identificationRepository.isResultHandled()

    fun setResultHandled(handled: Boolean) {
        identificationRepository.setResultHandled(handled)
    }

    fun setIntroShown(shown: Boolean) {
        identificationRepository.setIntroShown(shown)
    }

}
