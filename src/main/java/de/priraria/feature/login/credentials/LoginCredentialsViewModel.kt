package de.priraria.feature.login.credentials

import android.os.Build
import android.util.Patterns
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import de.priraria.core.network.api.modules.membership.entities.AgreementDocumentType
import de.priraria.core.network.api.modules.membership.entities.CustomerAgreementStatus
import de.priraria.core.network.api.modules.membership.entities.LoginResponse
import de.priraria.core.network.api.modules.membership.entities.MembershipReturnValues
import de.priraria.feature.base.BaseViewModel
import javax.inject.Inject
import javax.inject.Provider
import loginbase.DialogInputAdapter
import loginbase.EmailValidation
import loginlistener.QuickLoginListener
import loginnavigation.LoginNavigator
import loginrepository.LoginRepository
import passwordstate.PasswordInputState
import preferences.SecureSharedPreferences
import qh.CoroutineDispatchers
import session.SessionHandler
import tracking.AnalyticsEvent

/**
 * The e-mail and password login: checks the input, logs in, and maps the server's answer to what
 * the screen shows (wrong password, lock with countdown, locked out, not approved, unknown user,
 * the second factor, the privacy agreement still to accept).
 */
class LoginCredentialsViewModel @Inject constructor(
    dispatchers: CoroutineDispatchers,
    sessionHandler: SessionHandler,
    private val repository: LoginRepository,
    private val secureSharedPreferences: SecureSharedPreferences,
    private val loginNavigator: LoginNavigator,
) : BaseViewModel(dispatchers, sessionHandler) {

    val status: LiveData<EmailValidation> = MutableLiveData()
    val passwordStatus: LiveData<DialogInputAdapter> = MutableLiveData()
    val inputState: LiveData<PasswordInputState> = MutableLiveData(PasswordInputState())
    val lockCountdown: LiveData<Int> = MutableLiveData()
    val loginSucceeded: LiveData<Unit> = MutableLiveData()
    val serverError: LiveData<Unit> = MutableLiveData()
    val errorMessage: LiveData<String> = MutableLiveData()
    val toast: LiveData<Unit> = MutableLiveData()
    val dialogMessage: LiveData<String> = MutableLiveData()

    /** The e-mail the screen starts with: the last one used to log in. */
    val initialEmail: String? get() = secureSharedPreferences.getLastEmail()

    private var listener: QuickLoginListener? = null
    private var textVisible = false

    fun setQuickLoginListener(listener: QuickLoginListener?) {
        this.listener = listener
    }

    /** As the field is typed or set: a blank one shows no error, an empty e-mail is named on a login attempt. */
    fun validateEmail(email: String) {
        status.post(if (email.isBlank()) EmailValidation.NONE else emailValidation(email))
        inputState.post((inputState.value ?: PasswordInputState()).copy(isFingerprintAvailable = hasStoredLogin(email)))
    }

    private fun emailValidation(email: String): EmailValidation = when {
        email.isBlank() -> EmailValidation.EMPTY
        !Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches() -> EmailValidation.INVALID
        else -> EmailValidation.CORRECT
    }

    fun updatePassword(email: String, password: String) {
        val current = inputState.value ?: PasswordInputState()
        inputState.post(current.copy(isEyeVisible = password.isNotEmpty(), isFingerprintAvailable = hasStoredLogin(email)))
    }

    fun togglePasswordVisibility(email: String) {
        textVisible = !textVisible
        val current = inputState.value ?: PasswordInputState()
        inputState.post(current.copy(isTextVisible = textVisible, isFingerprintAvailable = hasStoredLogin(email)))
    }

    fun login(email: String, typed: String) {
        // The fingerprint logs in with the field left empty: the stored account's password is used.
        val password = typed.ifEmpty { if (hasStoredLogin(email)) secureSharedPreferences.forAccount(email).password.orEmpty() else typed }
        if (!credentialsValid(email, password)) return
        track(AnalyticsEvent.LOGIN_VERSUCH)
        launchSafeWithLoading({
            val ticket = secureSharedPreferences.getStoredToken()
            val response = repository.login(
                email = email,
                password = password,
                deviceName = ticket?.let { Build.MODEL },
                buhlTicket = ticket,
            ) ?: return@launchSafeWithLoading
            if (response.membershipResult?.result == true && hasPendingPrivacyAgreement(response)) {
                pending = email to password
                loginSucceeded.post(Unit)
            } else {
                handleLoginResponse(response, email, password)
            }
        }, { passwordStatus.post(DialogInputAdapter.SERVER_NOT_AVAILABLE) })
    }

    private var pending: Pair<String, String>? = null

    private var lockedOutEmail: String? = null

    /** The privacy agreement was accepted: log in again with it accepted. */
    fun acceptTermsAndLogin(email: String, password: String) {
        // The screen hands the e-mail as typed; the login before it sent the trimmed one.
        @Suppress("NAME_SHADOWING")
        val email = email.trim()
        launchSafeWithLoading({
            repository.acceptPrivacyAgreement(email, password)
            val response = repository.login(email = email, password = password, deviceName = null, buhlTicket = null)
                ?: return@launchSafeWithLoading
            pending = null
            handleLoginResponse(response, email, password)
        })
    }

    fun sendPasswordReset(email: String, silent: Boolean = false) {
        launchSafeWithLoading({
            val result = repository.sendPasswordReset(email)
            if (silent) return@launchSafeWithLoading
            when {
                result?.membershipReturnCode == MembershipReturnValues.USER_NOT_FOUND.code ->
                    passwordStatus.post(DialogInputAdapter.USER_NOT_FOUND)
                result?.result == true -> dialogMessage.post(email)
                else -> passwordStatus.post(DialogInputAdapter.SERVER_NOT_AVAILABLE)
            }
        })
    }

    /** The user is locked out: a password-reset mail goes to the last e-mail typed. */
    fun resetPassword() {
        (lockedOutEmail ?: secureSharedPreferences.getLastEmail())?.let { sendPasswordReset(it) }
    }

    fun requestApproval(email: String) {
        launchSafeWithLoading({
            val result = repository.requestApproval(email)
            if (result?.result == true) toast.post(Unit) else passwordStatus.post(DialogInputAdapter.SERVER_NOT_AVAILABLE)
        })
    }

    /** No account for the e-mail: to the registration with it. */
    fun sendRegistration(email: String) {
        loginNavigator.openRegistration(email)
    }

    fun onForgotPasswordClicked(showDialog: () -> Unit) {
        showDialog()
    }

    fun onBackPressed() = navigateBack()

    fun closeScreen() = finishLogin()

    /** Leaves the login: to the screen the login was opened for. */
    fun finishLogin() {
        loginNavigator.navigateAfterLogin(args = null)
    }

    private fun credentialsValid(email: String, password: String): Boolean {
        val validation = emailValidation(email)
        status.post(validation)
        if (validation != EmailValidation.CORRECT) return false
        if (password.isEmpty()) {
            passwordStatus.post(DialogInputAdapter.PASSWORD_EMPTY)
            return false
        }
        passwordStatus.post(DialogInputAdapter.NONE)
        return true
    }

    private fun hasStoredLogin(email: String): Boolean =
        email.isNotBlank() && secureSharedPreferences.getLastEmail() == email && secureSharedPreferences.getStoredToken() != null

    private fun hasPendingPrivacyAgreement(response: LoginResponse): Boolean =
        response.agreementStatusList?.find { it.docType == AgreementDocumentType.DATENSCHUTZ }?.let {
            it.status == CustomerAgreementStatus.NEVER_AGREED || it.status == CustomerAgreementStatus.OLDVERSION_AGREED
        } ?: false

    private fun handleLoginResponse(response: LoginResponse, email: String, password: String) {
        val membership = response.membershipResult
        if (membership?.result == true) {
            secureSharedPreferences.forAccount(email).saveCredentials(email, password)
            secureSharedPreferences.setUserEmail(email)
            passwordStatus.post(DialogInputAdapter.LOGIN_SUCCEEDED)
            listener?.onLoginResponse(response)
            finishLogin()
            return
        }
        when (membership?.membershipReturnCode) {
            MembershipReturnValues.USER_NOT_APPROVED.code -> passwordStatus.post(DialogInputAdapter.USER_NOT_APPROVED)
            MembershipReturnValues.USER_NOT_FOUND.code -> passwordStatus.post(DialogInputAdapter.USER_NOT_FOUND)
            MembershipReturnValues.USER_LOCKED_OUT.code -> {
                lockedOutEmail = email
                passwordStatus.post(DialogInputAdapter.USER_LOCKED_OUT)
            }
            MembershipReturnValues.INVALID_USER_CREDENTIALS.code,
            MembershipReturnValues.WRONG_PASSWORD_WAIT.code -> {
                val waitSeconds = membership.waitSeconds ?: 0
                if (waitSeconds > 0) {
                    passwordStatus.post(DialogInputAdapter.LOCKED_AND_WAIT)
                    launchSafeCountDownTimer(waitSeconds) { left ->
                        if (left > 0) lockCountdown.post(left) else passwordStatus.post(DialogInputAdapter.NONE)
                    }
                } else {
                    passwordStatus.post(DialogInputAdapter.PASSWORD_WRONG)
                }
            }
            MembershipReturnValues.FINANZBLICK_EMAIL_EXIST.code,
            MembershipReturnValues.BUHL_MAIL_EXIST.code -> passwordStatus.post(DialogInputAdapter.BUHL_EMAIL_ALREADY_EXIST)
            MembershipReturnValues.TWO_FA_FAILED.code -> {
                secureSharedPreferences.forAccount(email).saveCredentials(email, password)
                loginNavigator.openTwoFA(membership.buhlTicket)
            }
            null -> serverError.post(Unit)
            else -> errorMessage.post(membership.membershipReturnCode.orEmpty())
        }
    }

    private fun <T> LiveData<T>.post(value: T) = (this as MutableLiveData<T>).postValue(value)

    /**
     * Hands the screen its view model; Dagger builds it, so the base's services are injected
     * too.
     */
    class Factory @Inject constructor(
        private val provider: Provider<LoginCredentialsViewModel>,
    ) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = provider.get() as T
    }
}
