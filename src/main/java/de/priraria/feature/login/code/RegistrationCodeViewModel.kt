package de.priraria.feature.login.code

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import codeentry.PageState
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import de.priraria.core.network.api.modules.membership.entities.MembershipReturnValues
import de.priraria.feature.base.BaseViewModel
import errors.AppException
import loginnavigation.LoginNavigator
import loginrepository.LoginRepository
import qh.CoroutineDispatchers
import session.SessionHandler

/**
 * The e-mail confirmation after the registration: the four-digit code from the mail is sent to
 * the server; a wrong code brings a new mail, until no attempts are left.
 */
class RegistrationCodeViewModel @AssistedInject constructor(
    @Assisted private val registrationEmail: String?,
    dispatchers: CoroutineDispatchers,
    sessionHandler: SessionHandler,
    private val repository: LoginRepository,
    private val loginNavigator: LoginNavigator,
) : BaseViewModel(dispatchers, sessionHandler) {

    private val _pageState = MutableLiveData(PageState.START)
    val pageState: LiveData<PageState> get() = _pageState

    /** An account already confirmed (in the web, say) needs no code. */
    fun refresh() {
        launchSafeIgnoreExceptions({
            if (repository.getUserInformation()?.isUserApproved() == true) {
                _pageState.postValue(PageState.CONFIRMED_WITHOUT_CODE)
            }
        })
    }

    fun submitCode(email: String?, code: String) {
        val address = email ?: registrationEmail
        if (address.isNullOrEmpty()) {
            exceptionService.handle(AppException("no e-mail to confirm"))
            return
        }
        launchSafeWithLoading({
            val userInformation = repository.getUserInformation()
            if (userInformation == null || !userInformation.isUserApproved()) {
                validateAndSendConfirmationCode(address, code)
            } else {
                _pageState.postValue(PageState.CONFIRMED_WITHOUT_CODE)
            }
        })
    }

    fun resendCode(email: String?) {
        val address = email ?: registrationEmail ?: return
        launchSafeWithLoading({
            val result = repository.sendEMailWithOtp(address)
            when {
                result?.result == true -> Unit
                result?.membershipReturnCode == MembershipReturnValues.NO_MORE_ATTEMPTS.code ->
                    _pageState.postValue(PageState.NO_MORE_ATTEMPTS_AND_NO_EMAIL_CONFIRMATION)
                else -> _pageState.postValue(PageState.START_CODE_INVALID)
            }
        })
    }

    /** The e-mail is confirmed: on to the app. */
    fun proceed(email: String?) {
        loginNavigator.navigateAfterLogin(args = null)
    }

    /** No attempts left: back to the registration. */
    fun restart() {
        _pageState.postValue(PageState.START)
        navigateBack()
    }

    private suspend fun validateAndSendConfirmationCode(email: String, code: String) {
        if (code.length != 4) {
            _pageState.postValue(PageState.START_CODE_EMPTY)
            return
        }
        val confirmation = repository.confirmUserRegistrationWithOtp(email, code)
        if (confirmation?.result == true) {
            _pageState.postValue(PageState.CONFIRMED)
            return
        }
        // A rejected code brings a new mail; its answer tells whether attempts are left.
        val resend = repository.sendEMailWithOtp(email)
        _pageState.postValue(
            if (resend?.result == false && resend.membershipReturnCode == MembershipReturnValues.NO_MORE_ATTEMPTS.code) {
                PageState.START_CODE_NO_MORE_ATTEMPTS
            } else {
                PageState.START_CODE_INVALID
            },
        )
    }

    @AssistedFactory
    interface ViewModelFactory {
        fun create(email: String?): RegistrationCodeViewModel
    }
}
