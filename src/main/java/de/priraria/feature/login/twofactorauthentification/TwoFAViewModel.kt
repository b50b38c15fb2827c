package de.priraria.feature.login.twofactorauthentification

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import de.priraria.feature.base.BaseViewModel
import loginlistener.QuickLoginListener
import loginnavigation.LoginNavigator
import loginrepository.LoginRepository
import qh.CoroutineDispatchers
import session.SessionHandler

/**
 * The second login factor: sends the six-digit token for the login's ticket (optionally
 * remembering the device). A valid token ends the login; otherwise [codeResult] gets the
 * server's return code (a wrong token locks the input for a while).
 */
class TwoFAViewModel @AssistedInject constructor(
    @Assisted private val buhlTicket: String?,
    dispatchers: CoroutineDispatchers,
    sessionHandler: SessionHandler,
    private val repository: LoginRepository,
    private val loginNavigator: LoginNavigator,
) : BaseViewModel(dispatchers, sessionHandler) {

    /** The screen that hosts the login (the login activity): it takes over the answer, as after a password login. */
    var listener: QuickLoginListener? = null

    private val _codeResult = MutableLiveData<String?>()
    val codeResult: LiveData<String?> get() = _codeResult

    fun login(
        buhlTicket: String = this.buhlTicket.orEmpty(),
        token: String,
        remember: Boolean,
        cookieId: String? = null,
        deviceName: String? = null,
    ) {
        launchSafeWithLoading({
            val response = repository.twoFactorVerifyToken(
                buhlTicket = buhlTicket,
                token = token,
                remember = remember,
                cookieId = cookieId,
                deviceName = deviceName,
            ) ?: return@launchSafeWithLoading
            if (response.membershipResult?.result == true) {
                listener?.onLoginResponse(response)
                loginNavigator.navigateAfterLogin(args = null)
            } else {
                _codeResult.postValue(response.membershipResult?.membershipReturnCode)
            }
        })
    }

    @AssistedFactory
    interface Factory {
        fun create(buhlTicket: String?): TwoFAViewModel
    }
}
