/*
 * Drives a login screen that also has a quick-login panel. At construction it gathers per-tax-year
 * server and backend versions, the last used credentials and the stored accounts into one
 * QuickLoginViewObject. On a login it validates the input, calls LoginRepository, and maps the
 * membership result onto LiveData states, one-shot events or navigation. Every quick-login action
 * except ANONYMOUS resets the repository's go-to flags, may save tax data, and then funnels into
 * onLoginClicked. A successful login stores dialogToOpen and taxYear before navigateAfterLogin
 * reads them, so those fields must be set first.
 */
package de.priraria.steuerphone.feature.login.quicklogin

import android.os.Build

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import de.priraria.core.network.api.modules.config.entities.AppConfigResponse
import de.priraria.core.network.api.modules.membership.entities.AgreementDocumentType
import de.priraria.core.network.api.modules.membership.entities.CustomerAgreementStatus
import de.priraria.core.network.api.modules.membership.entities.LoginResponse
import de.priraria.core.network.api.modules.membership.entities.MembershipReturnValues
import de.priraria.core.network.api.modules.taxDeclaration.entities.LoadTaxDeclarationResponse
import de.priraria.core.network.api.modules.taxDeclaration.entities.TaxDeclarationResponse
import de.priraria.steuerphone.global.navigation.toNavigationContent
import de.priraria.feature.base.BaseViewModel

import tracking.AnalyticsEvent

import loginlistener.QuickLoginListener

import loginbase.EmailValidation
import loginstate.LoginState
import loginstate.QuickLoginAction

import kotlinx.coroutines.Job

import utils.PathUtils

import qh.CoroutineDispatchers

import quickloginmodel.Account
import quickloginmodel.QuickLoginCredentials
import quickloginmodel.QuickLoginViewObject

import loginnavigation.LoginNavigator

import serversettings.ServerSettingsRepository

import loginrepository.LoginRepository

import preferences.SecureSharedPreferences

import quickloginrepository.LoginDialog
import quicklogin.QuickLoginRepository

import navigation.NavigationEvent
import navigation.NavigationRequest as NavigationOptions
import navigation.NavigationTarget

import remoteconfig.RemoteConfigRepository

import server.ServerSettings

import session.SessionHandler

import exceptions.IntermediateExceptionService

import buhlticket.BuhlTicketProvider

/**
 * The last three constructor parameters are not kept as properties here: the session handler and
 * dispatchers go to BaseViewModel, and the exception service is assigned in init.
 */
class QuickLoginViewModel(
    private val repository: LoginRepository,
    private val secureSharedPreferences: SecureSharedPreferences,
    private val quickLoginRepository: QuickLoginRepository,
    private val serverSettingsRepository: ServerSettingsRepository,
    private val serverSettings: ServerSettings,
    private val loginNavigator: LoginNavigator,
    private val remoteConfigRepository: RemoteConfigRepository,
    sessionHandler: SessionHandler,
    dispatchers: CoroutineDispatchers,
    intermediateExceptionService: IntermediateExceptionService,
) : BaseViewModel(dispatchers, sessionHandler) {

    // State kept for navigation after login
    private var dialogToOpen: LoginDialog? = null
    /**
     * Read from the tax declaration state at the moment a login succeeds; it stays null if that
     * state or its year is missing.
     */
    private var taxYear: Int? = null
    /**
     * Set only when a login response still needs privacy consent, and held while loginSuccessEvent
     * is posted instead of handleLoginResponse running.
     */
    private var loginResponse: LoginResponse? = null
    private var listener: QuickLoginListener? = null
    /**
     * Keeps at most one lock countdown alive, because startLockCountDown cancels the previous job
     * before it starts a new one.
     */
    private var countDownJob: Job? = null

    // LiveData
    private val _emailValidationState = MutableLiveData<EmailValidation>()
    val emailValidationState: LiveData<EmailValidation>
        get() = _emailValidationState
    /**
     * Receives the seconds left from the running lock countdown, down to 0.
     */
    private val countDownSeconds = MutableLiveData<Int>()
    private val _loginState = MutableLiveData<LoginState>()
    val loginState: LiveData<LoginState>
        get() = _loginState
    /**
     * These event fields are public MutableLiveData, so the view can both observe them and post to
     * them.
     */
    val passwordChangeEvent = MutableLiveData<Unit>()
    val twoFaTicketEvent = MutableLiveData<String>()
    val loginSuccessEvent = MutableLiveData<Unit>()
    val quickLoginState = MutableLiveData<QuickLoginViewObject>()
    val errorMessage = MutableLiveData<String>()

    /**
     * The exception service is assigned before initQuickLogin starts its work. A missing last
     * email becomes "", so the panel is still built, with an empty email and that entry's stored
     * password.
     */
    init {
        exceptionService = intermediateExceptionService
        initQuickLogin(secureSharedPreferences.getLastEmail().orEmpty())
    }

    /**
     * Builds the placeholder declaration used only by the ANONYMOUS action, with its tax year
     * fixed to 2023, to produce the navigation content for MAIN.
     */
    private fun createDefaultTaxDeclaration() = LoadTaxDeclarationResponse().apply {
        taxDeclaration = TaxDeclarationResponse().apply {
            this.taxYear = 2023
        }
    }

    /**
     * The empty check short-circuits, so PathUtils.isEmail is never called with "".
     */
    private fun isValidEmail(email: String): Boolean = email.isNotEmpty() && PathUtils.isEmail(email)

    /**
     * Checks run in order and the first failure posts only its own state. With an empty email and
     * an empty password, only EMPTY is posted and the password state is left as it was. When all
     * checks pass, the current session is ended and both states are reset before any request is
     * sent.
     */
    private fun validateCredentials(email: String, password: String): Boolean {
        return when {
            email.isEmpty() -> {
                _emailValidationState.postValue(EmailValidation.EMPTY)
                false
            }

            !isValidEmail(email) -> {
                _emailValidationState.postValue(EmailValidation.INVALID)
                false
            }

            password.isEmpty() -> {
                _loginState.postValue(LoginState.PASSWORD_EMPTY)
                false
            }

            else -> {
                sessionHandler.endSession()
                _loginState.postValue(LoginState.NONE)
                _emailValidationState.postValue(EmailValidation.CORRECT)
                true
            }
        }
    }

    /**
     * Checks run in the order null, email, password, then taxID and taxYear. The last two are
     * skipped when simpleLogin is true. With simpleLogin false, a filled email and password and a
     * taxID of "", the method posts "SteuerID fehlt" and returns false. Only the first failing
     * message is posted.
     */
    private fun validateViewObject(
        quickLoginViewObject: QuickLoginCredentials?,
        simpleLogin: Boolean
    ): Boolean {
        when {
            quickLoginViewObject == null -> {
                errorMessage.postValue("Fehler")
                return false
            }

            quickLoginViewObject.email.isNullOrEmpty() -> {
                errorMessage.postValue("Email fehlt")
                return false
            }

            quickLoginViewObject.password.isNullOrEmpty() -> {
                errorMessage.postValue("Passwort fehlt")
                return false
            }

            !simpleLogin && quickLoginViewObject.taxID.isNullOrEmpty() -> {
                errorMessage.postValue("SteuerID fehlt")
                return false
            }

            !simpleLogin && quickLoginViewObject.taxYear == null -> {
                errorMessage.postValue("Steuerjahr fehlt")
                return false
            }
        }
        return true
    }

    /**
     * Success means membershipResult.result is exactly true. A null membershipResult fails that
     * check, and its null code matches no branch, so nothing is posted. Codes not listed below
     * also post nothing.
     */
    private fun handleLoginResponse(
        response: LoginResponse,
        credentialsEmail: String,
        credentialsPassword: String,
        loginDialog: LoginDialog?
    ) {
        if (response.membershipResult?.result == true) {
            dialogToOpen = loginDialog
            taxYear = getTaxDeclarationStateRepository()?.taxDeclarationState?.taxYear
            // Credentials are stored under the email's own account entry before the listener is
            // told and navigation starts.
            secureSharedPreferences.forAccount(credentialsEmail)
                .saveCredentials(credentialsEmail, credentialsPassword)
            _loginState.postValue(LoginState.LOGIN_SUCCEEDED)
            listener?.onLoginResponse(response)
            navigateAfterLogin()
        } else {
            when (response.membershipResult?.membershipReturnCode) {
                MembershipReturnValues.USER_NOT_APPROVED.code -> {
                    _loginState.postValue(LoginState.USER_NOT_APPROVED)
                }

                MembershipReturnValues.USER_NOT_FOUND.code -> {
                    _loginState.postValue(LoginState.USER_NOT_FOUND)
                }

                MembershipReturnValues.USER_LOCKED_OUT.code -> {
                    _loginState.postValue(LoginState.USER_LOCKED_OUT)
                }

                MembershipReturnValues.INVALID_USER_CREDENTIALS.code,
                MembershipReturnValues.WRONG_PASSWORD_WAIT.code -> {
                    // A positive wait posts LOCKED_AND_WAIT and starts the countdown, and the
                    // return skips PASSWORD_WRONG. A wait that is null or 0 falls through to
                    // PASSWORD_WRONG.
                    response.membershipResult?.waitSeconds?.let { seconds ->
                        val waitSeconds = seconds.toInt()
                        if (waitSeconds > 0) {
                            _loginState.postValue(LoginState.LOCKED_AND_WAIT)
                            startLockCountDown(response)
                            return
                        }
                    }
                    _loginState.postValue(LoginState.PASSWORD_WRONG)
                }

                MembershipReturnValues.FINANZBLICK_EMAIL_EXIST.code,
                MembershipReturnValues.BUHL_MAIL_EXIST.code -> {
                    _loginState.postValue(LoginState.BUHL_EMAIL_ALREADY_EXIST)
                }

                MembershipReturnValues.TWO_FA_FAILED.code -> {
                    // The ticket may be null and is posted as is. Credentials are saved here too,
                    // just as on success.
                    val ticket = response.membershipResult?.buhlTicket
                    secureSharedPreferences.forAccount(credentialsEmail)
                        .saveCredentials(credentialsEmail, credentialsPassword)
                    twoFaTicketEvent.postValue(ticket)
                }

                MembershipReturnValues.INVALID_EMAIL_FORMAT.code -> {
                    // No reaction to this code
                }

                MembershipReturnValues.FORCE_PASSWORD_CHANGE.code -> {
                    passwordChangeEvent.postValue(Unit)
                }
            }
        }
    }

    /**
     * Runs inside launchSafe and builds the version log year by year. A year with backendVersion
     * null and spVersion 5 appends "<br><b>Tax Year Y</b> - API V<br>└ SP5". With neither value it
     * appends "N/A". If no server configuration matches the year, the template inserts "null" for
     * the API part.
     */
    private fun initQuickLogin(email: String) {
        val content = StringBuilder()
        launchSafe({
            serverSettings.getTaxYears().forEach { configuredYear ->
                val year = configuredYear.toInt()
                // A failing config load becomes null, so one year's error does not stop the loop
                // over the other years.
                val appConfig: AppConfigResponse? = try {
                    remoteConfigRepository.loadAppConfig(year)
                } catch (exception: Exception) {
                    // Continue without remote config if loading fails
                    null
                }
                val serverSettingsVersion = serverSettings.getServerConfigurations()
                    .find { year == it.taxYear }
                    ?.getServerVersionString(
                        serverSettings.getIdentityMode(),
                        serverSettings.getApiVersion()
                    )
                val spVersion = appConfig?.api?.backendVersion
                    ?: appConfig?.api?.spVersion?.let { "SP$it" }
                    ?: "N/A"
                content.append("<br><b>Tax Year $year</b> - API $serverSettingsVersion")
                    .append("<br>└ ")
                    .append(spVersion)

                // Only the 2023 config is applied to the remote config repository. Configs for
                // other years are used just for the version text.
                if (year == 2023 && appConfig != null) {
                    remoteConfigRepository.applyAppConfig(appConfig)
                }
            }
            // Falls back to the default server's serialName when no configuration has been
            // selected.
            val selectedServersetting = serverSettingsRepository.getSelectedServerConfig()
            val serverConfig = selectedServersetting?.serverConfig
                ?: serverSettings.getDefaultServer().serialName
            // The password comes from the stored account entry for this email, and the tax year
            // and taxID come from the values last saved through saveTaxData.
            val lastItem = QuickLoginCredentials(
                email = email,
                password = secureSharedPreferences.forAccount(email).password,
                taxYear = quickLoginRepository.getLastTaxYear(),
                taxID = quickLoginRepository.getLastTaxId(),
                customerID = serverSettings.customerId(),
            )
            quickLoginState.postValue(
                QuickLoginViewObject(
                    isQuickLogin = true,
                    serverSettingsString = serverConfig,
                    serverLogs = content.toString(),
                    lastItem = lastItem,
                    accounts = secureSharedPreferences.accounts().map { (email, password) -> Account(email, password) },
                )
            )
        })
    }

    /**
     * Returns true only when a DATENSCHUTZ entry exists with status NEVER_AGREED or
     * OLDVERSION_AGREED. A null list, a missing entry or any other status gives false.
     */
    private fun hasPendingPrivacyAgreement(response: LoginResponse): Boolean {
        return response.agreementStatusList?.find {
            it.docType == AgreementDocumentType.DATENSCHUTZ
        }?.let {
            it.status == CustomerAgreementStatus.NEVER_AGREED ||
                    it.status == CustomerAgreementStatus.OLDVERSION_AGREED
        } ?: false
    }

    /**
     * Reads dialogToOpen and taxYear, which handleLoginResponse has just set, and hands
     * viewModelScope to the navigator.
     */
    private fun navigateAfterLogin() {
        loginNavigator.navigateAfterLogin(
            args = dialogToOpen?.initialDialog,
            year = taxYear,
            scope = viewModelScope,
        )
    }

    /**
     * The duration falls back to 0 when waitSeconds is missing. The callback posts every remaining
     * second and resets the login state to NONE once it reaches 0, which ends the LOCKED_AND_WAIT
     * display.
     */
    private fun startLockCountDown(response: LoginResponse) {
        countDownJob?.cancel()
        countDownJob = launchSafeCountDownTimer(
            durationSeconds = response.membershipResult?.waitSeconds?.toInt() ?: 0
        ) { secondsLeft ->
            countDownSeconds.postValue(secondsLeft)
            if (secondsLeft == 0) {
                _loginState.postValue(LoginState.NONE)
            }
        }
    }

    /**
     * The login attempt is tracked even when validation then fails. Because validation ends the
     * current session, that session is gone before the request is sent.
     */
    fun onLoginClicked(email: String, password: String, loginDialog: LoginDialog?) {
        track(AnalyticsEvent.LOGIN_VERSUCH)
        if (!validateCredentials(email, password)) {
            return // Validation failed
        }
        launchSafeWithLoading({
            val model = Build.MODEL
            val buhlTicket = BuhlTicketProvider.getBuhlTicket(secureSharedPreferences, email)
            // The device model is sent only together with a stored ticket. Without a ticket both
            // are passed as null.
            val response = if (buhlTicket == null) {
                repository.login(
                    email = email,
                    password = password,
                    deviceName = null,
                    buhlTicket = null,
                )
            } else {
                repository.login(
                    email = email,
                    password = password,
                    deviceName = model,
                    buhlTicket = buhlTicket,
                )
            }
            // A null response posts nothing, so the view gets no state change. A pending privacy
            // agreement diverts to loginSuccessEvent, and credentials are not saved on that path.
            if (response != null) {
                if (hasPendingPrivacyAgreement(response)) {
                    loginResponse = response
                    loginSuccessEvent.postValue(Unit)
                } else {
                    handleLoginResponse(
                        response = response,
                        credentialsEmail = email,
                        credentialsPassword = password,
                        loginDialog = loginDialog,
                    )
                }
            }
        })
    }

    fun onQuickLoginClicked(
        buttonType: QuickLoginAction,
        viewObject: QuickLoginCredentials? = null,
        account: Account? = null
    ) {
        // Both flags are cleared first, so at most the chosen branch sets one again.
        quickLoginRepository.setGoToDialog(false)
        quickLoginRepository.setGoToTaxDeclaration(false)
        when (buttonType) {
            QuickLoginAction.ANONYMOUS -> {
                launchSafeWithLoading({
                    // Navigation to MAIN happens inside the callback given to loginAnonymously,
                    // and removes the start destination from the back stack.
                    quickLoginRepository.loginAnonymously {
                        val pstRevisionDoc = createDefaultTaxDeclaration()
                        val content = pstRevisionDoc.toNavigationContent()
                        navigationService.navigate(
                            NavigationEvent.Navigate(
                                NavigationOptions(
                                    target = NavigationTarget.MAIN,
                                    content = content,
                                    null,
                                    removeStartDestinationFromBackStack = true,
                                )
                            )
                        )
                    }
                })
            }

            QuickLoginAction.GO_TO_DIALOG -> {
                // Full validation: taxID and taxYear are required as well.
                val skipValidationForTaxDeclarationMenu = false
                val valid = validateViewObject(
                    viewObject,
                    skipValidationForTaxDeclarationMenu
                )
                if (valid) {
                    quickLoginRepository.setGoToDialog(true)
                    val taxID = viewObject?.taxID
                    val taxYear = viewObject?.taxYear
                    if (taxID != null && taxYear != null) {
                        // Saving runs only when both values are present, which a passed full
                        // validation ensures, so the login that follows can use them.
                        quickLoginRepository.saveTaxData(taxID, taxYear)
                    }
                    val email = viewObject?.email
                    val password = viewObject?.password
                    if (email != null && password != null) {
                        onLoginClicked(
                            email = email,
                            password = password,
                            loginDialog = LoginDialog(initialDialog = viewObject?.initialDialog)
                        )
                    }
                }
            }

            QuickLoginAction.GO_TO_TAX_DECLARATIONS -> {
                // Simple validation skips tax data. This branch saves nothing, sets no flag and
                // opens no initial dialog.
                val skipValidationForTaxDeclarationMenu = true
                val valid = validateViewObject(
                    viewObject,
                    skipValidationForTaxDeclarationMenu
                )
                if (valid) {
                    val email = viewObject?.email
                    val password = viewObject?.password
                    if (email != null && password != null) {
                        onLoginClicked(
                            email = email,
                            password = password,
                            loginDialog = LoginDialog(initialDialog = null)
                        )
                    }
                }
            }

            // Works like GO_TO_DIALOG but sets the go-to-tax-declaration flag instead.
            QuickLoginAction.GO_TO_TAX_DECLARATION -> {
                val skipValidationForTaxDeclarationMenu = false
                val valid = validateViewObject(
                    viewObject,
                    skipValidationForTaxDeclarationMenu
                )
                if (valid) {
                    quickLoginRepository.setGoToTaxDeclaration(true)
                    val taxID = viewObject?.taxID
                    val taxYear = viewObject?.taxYear
                    if (taxID != null && taxYear != null) {
                        quickLoginRepository.saveTaxData(taxID, taxYear)
                    }
                    val email = viewObject?.email
                    val password = viewObject?.password
                    if (email != null && password != null) {
                        onLoginClicked(
                            email = email,
                            password = password,
                            loginDialog = LoginDialog(initialDialog = viewObject?.initialDialog)
                        )
                    }
                }
            }
            // The view object is not validated here. A null account does nothing, and the
            // account's credentials still pass through validateCredentials in onLoginClicked.
            QuickLoginAction.ACCOUNTS -> {
                if (account != null) {
                    val loginDialog = LoginDialog(initialDialog = null)
                    onLoginClicked(
                        email = account.email,
                        password = account.password,
                        loginDialog = loginDialog
                    )
                }
            }
        }
    }

    /**
     * The listener is called only from the success path of handleLoginResponse, and passing null
     * stops those calls.
     */
    fun setListener(listener: QuickLoginListener?) {
        this.listener = listener
    }
}
