/*
 * Polls the identification repository on a timer while a PostIdent case is pending and publishes
 * each result's status through a LiveData. Construction starts the check. The timer then fires
 * every POLLING_PERIOD milliseconds on its own thread, re-checks that a case is still pending, and
 * fetches the result in a coroutine. The timer is cancelled by stopLongRunningTask or when the
 * view model is cleared. The remaining identification members delegate to the repository.
 */
package de.priraria.steuerphone2020.global.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import de.priraria.steuerphone2020.feature.filing.identification.IIdentificationRepository
import de.priraria.steuerphone2020.feature.filing.identification.IdentityStatus
import de.priraria.steuerphone2020.feature.filing.identification.view_model.IdentificationModel
import de.priraria.steuerphone2020.global.network.ISessionHandler
import de.priraria.steuerphone2020.global.network.util.IDispatcher
import de.priraria.steuerphone2020.global.repository.ITaxDeclarationStateRepository
import de.priraria.steuerphone2020.global.repository.getStatus

import java.util.Timer

import kotlin.concurrent.fixedRateTimer

/**
 * ViewModel that periodically polls the status of a pending PostIdent identification.
 */
class LongRunningTasksViewModel(
    private val identificationRepository: IIdentificationRepository,
    dispatcher: IDispatcher,
    sessionHandler: ISessionHandler,
    taxDeclarationStateRepository: ITaxDeclarationStateRepository,
) : BaseViewModel(dispatcher, sessionHandler, taxDeclarationStateRepository),
    ILongRunningTaskIdentificationViewModel {
    /**
     * Stays null unless a pending case exists at check time; only then is a timer created.
     */
    private var postIdentTimer: Timer? = null
    private var postIdentStateLiveData = MutableLiveData<IdentityStatus>()

    /**
     * Checks once at creation, so an already pending case starts polling without any caller
     * action.
     */
    init {
        launchSafeWithoutException {
            longRunningCheckIfUserIsIdentified()
        }
    }

    override fun longRunningCheckIfUserIsIdentified() {
        if (identificationRepository.hasPendingPostIdent()) {
            // fixedRateTimer has no initial delay by default, so the first poll happens right
            // away. It runs on a Timer thread, not the main thread.
            postIdentTimer = fixedRateTimer(period = POLLING_PERIOD) {
                // Re-checked on every tick: once the pending case is cleared, ticks keep firing
                // but send no request until the timer is cancelled.
                if (identificationRepository.hasPendingPostIdent()) {
                    launchSafeWithoutException {
                        val result = identificationRepository.getIdentifyResult()
                        // postValue works from any thread; if several polls finish before the main
                        // thread runs, observers may only see the latest status.
                        postIdentStateLiveData.postValue(result.getStatus())
                    }
                }
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        postIdentTimer?.cancel()
    }

    override fun getPostIdentStateLiveData(): LiveData<IdentityStatus> {
        return postIdentStateLiveData
    }

    override fun stopLongRunningTask() {
        postIdentTimer?.cancel()
    }

    override fun checkIfUserIsIdentified() {
    }

    override fun startYesIdentification(): Unit = Unit

    override fun postIdentificationSuccessPopupShown() =
        identificationRepository.postIdentificationSuccessPopupShown()

    override fun setPostIdentificationSuccessPopupShown(shown: Boolean) =
        identificationRepository.setPostIdentificationSuccessPopupShown(shown)

    override fun getIdentificationModelLiveData(): LiveData<IdentificationModel> =
        MutableLiveData<IdentificationModel>()

    override fun goToFiling() {
    }

    override fun savePendingPostIdent(caseId: String?) {
        identificationRepository.savePendingPostIdent(caseId)
    }

    override fun hasPendingPostIdent(): Boolean = identificationRepository.hasPendingPostIdent()
    override fun setPostIdentificationTracked(tracked: Boolean) =
        identificationRepository.setPostIdentificationTracked(tracked)

    override fun postIdentificationTracked(): Boolean =
        identificationRepository.postIdentificationTracked()

    override fun getYesIdentUrlLiveData(): LiveData<String> =
        MutableLiveData()

    override fun getYesIdentStateLiveData(): LiveData<IdentityStatus> =
        MutableLiveData()

    companion object {
        // 18000 ms, so one poll every 18 seconds.
        private const val POLLING_PERIOD = 18000L
    }
}
