package lk

import androidx.lifecycle.MutableLiveData
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import de.belviria.ident.api.core.PostidentSdk
import de.priraria.core.network.api.modules.identity.entities.IdentityProvider
import de.priraria.core.network.api.modules.identity.entities.IdentityStatus
import de.priraria.feature.base.BaseViewModel
import gk.DisplayConfig
import identification.IdentificationRepository
import navigation.NavigationEvent
import qh.CoroutineDispatchers
import session.SessionHandler

/**
 * The identification screen's view model for one [provider]: it starts the identification on the backend (PostIdent:
 * the case to take to the PostIdent app; Verimi and yes: the provider's page to open), follows the identity's status
 * there and leaves the screen when the identification is done or given up.
 */
class NavigationState @AssistedInject constructor(
    @Assisted private val provider: IdentityProvider,
    @Assisted val displayConfig: DisplayConfig,
    private val repository: IdentificationRepository,
    dispatchers: CoroutineDispatchers,
    sessionHandler: SessionHandler,
) : BaseViewModel(dispatchers, sessionHandler) {

    @AssistedFactory
    interface Factory {
        fun create(provider: IdentityProvider, displayConfig: DisplayConfig): NavigationState
    }

    /** The identification as the screen shows it: the PostIdent case, and whether it failed, runs or is done. */
    data class State(
        val caseId: String? = null,
        val isFailed: Boolean = false,
        val isIdentifying: Boolean = false,
        val isDone: Boolean = false,
    )

    /** What the identification opens ([code]): a provider's page or a PostIdent case, [message] its address or number. */
    data class Result(val code: Int, val message: String?)

    val identificationConfig: IdentificationConfig = IdentificationConfig.of(provider)

    val state = MutableLiveData(State())
    val identityStatus = MutableLiveData<IdentityStatus>()
    val navigation = MutableLiveData<Result>()
    val postIdentAppPackage = MutableLiveData<String>()
    val resultCodes = MutableLiveData<PostidentSdk.ResultCodes>()
    val statusEvents = MutableLiveData<IdentityStatus?>()
    val messages = MutableLiveData<String?>()
    val yesStatusEvents = MutableLiveData<IdentityStatus?>()
    val yesMessages = MutableLiveData<String?>()

    private var postIdentTracked = false

    private val current: State get() = state.value ?: State()

    /** Starts a PostIdent case: its number is kept and the case is identified in the ident SDK. */
    fun startPostIdent() = start(IdentityProvider.POSTIDENT) { response ->
        repository.saveCaseId(response.identityReturnCode)
        state.postValue(current.copy(caseId = response.identityReturnCode, isFailed = false))
        response.identityReturnCode?.let { navigation.postValue(Result(POSTIDENT_CASE, it)) }
    }

    fun startVerimi() = start(IdentityProvider.VERIMI) { response ->
        navigation.postValue(Result(OPEN_PAGE, response.webStartUrl))
    }

    /** Starts the identification with yes. */
    fun startIdentification() = start(IdentityProvider.YES) { response ->
        navigation.postValue(Result(OPEN_PAGE, response.webStartUrl))
    }

    private fun start(provider: IdentityProvider, onStarted: (de.priraria.core.network.api.modules.identity.entities.IdentifyResponse) -> Unit) =
        launchSafeWithLoading({ onStarted(repository.identifyUser(provider)) }, exceptionBlock = { setFailed(true) })

    /** Asks the backend how the identification stands; the screen follows its status. */
    fun checkStatus() = launchSafe({
        identityStatus.postValue(repository.identify().identityStatus ?: IdentityStatus.UNKNOWN)
    })

    /** The PostIdent SDK's result: an error shows its message. */
    fun onSdkResult(code: PostidentSdk.ResultCodes) {
        resultCodes.value = code
        if (code == PostidentSdk.ResultCodes.RESULT_OK) checkStatus()
    }

    /** The identification is given up: the screen is left. */
    fun cancel() {
        state.value = current.copy(isIdentifying = false, isDone = true)
        navigationService.navigate(NavigationEvent.Back)
    }

    /** The identification is done: the screen is left ([flag]: back to the filing's supporting documents). */
    fun setDone(flag: Boolean) {
        repository.setResultHandled(true)
        state.value = current.copy(isIdentifying = false, isDone = true)
        navigationService.navigate(NavigationEvent.Back)
    }

    fun isFinished(): Boolean = current.isDone

    fun setFailed(failed: Boolean) = state.postValue(current.copy(isFailed = failed))

    fun setCaseId(caseId: String?) {
        repository.saveCaseId(caseId)
        state.value = current.copy(caseId = caseId)
    }

    fun setIdentifying(identifying: Boolean) {
        state.value = current.copy(isIdentifying = identifying)
    }

    fun isPostIdentTracked(): Boolean = postIdentTracked

    fun setPostIdentTracked(tracked: Boolean) {
        postIdentTracked = tracked
    }

    companion object {
        /** [Result.code] of a provider's page to open in the browser. */
        const val OPEN_PAGE = 1

        /** [Result.code] of a PostIdent case to identify in the ident SDK: [Result.message] is its number. */
        const val POSTIDENT_CASE = 2
    }
}
