/*
 * Defines the contract between the login screen and its view model. The screen forwards user
 * actions as on...() calls that carry the raw field text, and the view model answers through
 * LiveData streams of status enums, popup triggers and navigation data. The email, password,
 * registration, crash-log, privacy and biometric flows each pair their calls with their own
 * streams.
 */
package de.priraria.steuerphone2020.feature.login.credentials

import androidx.lifecycle.LiveData
import de.priraria.steuerphone2020.feature.crashreports.model.EmailReport
import de.priraria.steuerphone2020.feature.v1_welcome.V1Data

interface IBaseLoginCredentialsViewModel {
    val v1Data: List<V1Data>
    val v1Email: String?
    val emailStatusLiveData: LiveData<EmailStatus>

    fun onEnterEmailInput(email: String)

    /**
     * Result of checking the text passed to onEnterEmailInput, published on emailStatusLiveData.
     */
    enum class EmailStatus { CORRECT, EMPTY, INVALID }

    val passwordInputVisibilityLiveData: LiveData<LoginCredentialsPasswordInputVisibilityStatus>
    val passwordStatusLiveData: LiveData<PasswordStatus>

    fun onEnterPasswordInput(email: String, password: String)

    fun onTogglePasswordInputVisibility(email: String)

    fun onSecretEntryClicked()

    fun onSecretEntryLongClicked()

    val showSecretSettingsPopupLiveData: LiveData<Unit>

    fun onGoToSecretSettingsClicked()


// Registration

    val registrationStatusLiveData: LiveData<Pair<RegistrationStatus, RegistrationPasswortStatus?>?>

    /**
     * Registration takes both password entries; registrationStatusLiveData may emit a null pair,
     * and a pair whose second half is null.
     */
    fun onRegistrationClicked(email: String, password1: String, password2: String)

    fun onToggleRegistrationInputVisibility(passwordField: PasswordField)

    fun onEnterRegistrationInput(password: String, passwordField: PasswordField)
    val showSendCodeToastLiveData: LiveData<Boolean>
    fun onNewCodeLinkClicked(email: String)

    val waitSecondsLiveData: LiveData<Int>

    val recoverPasswordSuccessPopupLiveData: LiveData<String>
    fun onPasswordForgottenClicked(email: String)

    fun onBackPressed()
    fun onSupportLinkClicked()

    fun openRegistration(email: String)
    fun openTwoFA(buhlTicket: String?)
    enum class RegistrationStatus { NONE, PASSWORD_EMPTY, PASSWORD_UNSAFE, PASSWORDS_NOT_IDENTICAL }

    enum class PasswordStatus { NONE, EMAIL_SEND, SERVER_NOT_AVAILABLE, PASSWORD_EMPTY, PASSWORD_WRONG, LOCKED_AND_WAIT, USER_LOCKED_OUT, USER_NOT_APPROVED, USER_NOT_FOUND, PASSWORD_RESET_USER_NOT_FOUND, BUHL_EMAIL_ALREADY_EXIST, CALL_SUPPORT }

    fun onCancelCrashLogsClicked()
    /**
     * Login and privacy acceptance take the same four arguments, and dialogToOpen and taxYear may
     * each be null.
     */
    fun onLoginClicked(email: String, password: String, dialogToOpen: String?, taxYear: String?)
    fun onAcceptPrivacyClicked(email: String, password: String, dialogToOpen: String?, taxYear: String?)
    fun onCrashLogsSendClicked(isEmail: Boolean, message: String)
    val crashPopUpLiveData: LiveData<Boolean>
    val showAcceptPrivacyPopupLiveData: LiveData<Unit>
    val logsViaEmailLiveData: LiveData<EmailReport>

    /**
     * FIRST and SECOND name the two registration password inputs used by
     * onToggleRegistrationInputVisibility and onEnterRegistrationInput.
     */
    enum class PasswordField { FIRST, SECOND }

    val showBiometricLiveData: LiveData<Boolean>

    fun onBiometricClicked()

    /**
     * Biometric login takes a nullable email, unlike the password login call.
     */
    fun onLoginWithBiometricClicked(dialogToOpen: String?, taxYear: String?, email: String?)

    val autoFillEmailLiveData: LiveData<String>
    /**
     * Nullable ticket text for the two-factor step, matching the buhlTicket parameter of
     * openTwoFA.
     */
    val buhlTicketLiveDataFor2FA: LiveData<String?>
}
