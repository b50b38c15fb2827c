/*
 * Drives the login-credentials screen: it checks email and password input, runs login,
 * registration, password recovery and the hidden server-settings entry, and reports results
 * through MutableLiveData fields the screen observes. A login goes from onLoginClicked (or its
 * biometric and privacy-accept variants) through repository.loginUser into handleLoginResponse. On
 * success that path stores the credentials and moves on via startMainActivityOrBiometric;
 * otherwise it maps the membership return code to a PasswordStatus. The visibility flags for the
 * password eye and the registration fields are private state, and each change re-posts them as one
 * whole status object. A login response is held back while the privacy popup is open, and a
 * lock-out countdown job is replaced whenever a new wait response arrives.
 */
package de.priraria.steuerphone2020.feature.login.credentials

import de.priraria.steuerphone2020.feature.login.credentials.IBaseLoginCredentialsViewModel.EmailStatus
import de.priraria.steuerphone2020.feature.login.credentials.IBaseLoginCredentialsViewModel.PasswordField
import de.priraria.steuerphone2020.feature.login.credentials.IBaseLoginCredentialsViewModel.PasswordStatus
import de.priraria.steuerphone2020.feature.login.credentials.IBaseLoginCredentialsViewModel.RegistrationStatus
import androidx.lifecycle.MutableLiveData
import com.google.firebase.messaging.FirebaseMessaging
import de.priraria.steuerphone2020.feature.crashreports.ICrashReportsViewModel
import de.priraria.steuerphone2020.feature.feedback.IFeedbackRepository
import de.priraria.steuerphone2020.feature.login.ILoginHandler
import de.priraria.steuerphone2020.feature.login.model.AgreementDocumentType
import de.priraria.steuerphone2020.feature.login.model.CustomerAgreementStatus
import de.priraria.steuerphone2020.feature.login.model.ILoginRepository
import de.priraria.steuerphone2020.feature.login.model.LoginResult_V_1_0
import de.priraria.steuerphone2020.feature.login.model.MembershipReturnValues
import de.priraria.steuerphone2020.feature.login.model.ResultState
import de.priraria.steuerphone2020.feature.login.model.SteuerBoxState
import de.priraria.steuerphone2020.feature.tracking.Tracking
import de.priraria.steuerphone2020.feature.v1_welcome.IV1WelcomeRepository
import de.priraria.steuerphone2020.global.model.Anonymous
import de.priraria.steuerphone2020.global.model.BuhlException
import de.priraria.steuerphone2020.global.model.BuhlNavigation
import de.priraria.steuerphone2020.global.model.NavigationActivities
import de.priraria.steuerphone2020.global.network.ISessionHandler
import de.priraria.steuerphone2020.global.network.util.IDispatcher
import de.priraria.steuerphone2020.global.repository.ISteuerBoxBankingRepository
import de.priraria.steuerphone2020.global.repository.ITaxDeclarationStateRepository
import de.priraria.steuerphone2020.global.util.IBuhlBiometricManager
import de.priraria.steuerphone2020.global.util.ICommonSharedPreferences
import de.priraria.steuerphone2020.global.util.ISecureSharedPreferences
import de.priraria.steuerphone2020.global.viewmodel.BaseViewModel
import kotlinx.coroutines.Job
import java.util.regex.Pattern

open class BaseLoginCredentialsViewModel(
	private val repository: ILoginRepository,
	private val crashReportsViewModel: ICrashReportsViewModel,
	internal val secureSharedPreferences: ISecureSharedPreferences,
	protected val commonSharedPreferences: ICommonSharedPreferences,
	private val feedbackRepository: IFeedbackRepository,
	override val v1WelcomeRepository: IV1WelcomeRepository,
	private val steuerBoxBankingRepository: ISteuerBoxBankingRepository,
	private val buhlBiometricManager: IBuhlBiometricManager,
	private var anonymous: Anonymous?,
	val dispatcher: IDispatcher,
	private val sessionHandler: ISessionHandler,
	taxDeclarationStateRepository: ITaxDeclarationStateRepository
) : BaseViewModel(dispatcher, sessionHandler, taxDeclarationStateRepository), IBaseLoginCredentialsViewModel,
	ILoginHandler<BaseLoginCredentialsViewModel> {

	override val waitSecondsLiveData = MutableLiveData<Int>()
	override val emailStatusLiveData = MutableLiveData<EmailStatus>()
	/**
	 * The second half of the pair is non-null only for PASSWORD_UNSAFE, where it carries the
	 * failed safety checks; every other status is posted with null.
	 */
	override val registrationStatusLiveData =
		MutableLiveData<Pair<RegistrationStatus, RegistrationPasswortStatus?>?>()
	private val registrationInputVisibilityStatusLiveData =
		MutableLiveData<LoginCredentialRegistrationInputVisibilityStatus>()
	override val passwordInputVisibilityLiveData =
		MutableLiveData<LoginCredentialsPasswordInputVisibilityStatus>()
	override val passwordStatusLiveData = MutableLiveData<PasswordStatus>()
	/**
	 * Receives the buhlTicket only when the server answers TWO_FA_FAILED.
	 */
	override val buhlTicketLiveDataFor2FA = MutableLiveData<String?>()
	/**
	 * True only while both registration password fields are non-empty.
	 */
	private val createCountButtonVisibilityLiveData = MutableLiveData<Boolean>()
	override val autoFillEmailLiveData = MutableLiveData<String>()
	override val showBiometricLiveData = MutableLiveData<Boolean>()
	override val showSendCodeToastLiveData = MutableLiveData<Boolean>()
	private val passwordPlausiLiveData = MutableLiveData<RegistrationPasswortStatus>()
	override val showSecretSettingsPopupLiveData = MutableLiveData<Unit>()
	override val showAcceptPrivacyPopupLiveData = MutableLiveData<Unit>()
	override val recoverPasswordSuccessPopupLiveData = MutableLiveData<String>()

	/**
	 * Runs before the fields declared below it are initialised, so updatePasswordVisibilityStatus
	 * reads isPasswordEyeVisible and isPasswordTextVisible while they still hold the JVM default
	 * false. That matches their declared values; giving those fields a true initialiser would not
	 * change this first post. The email from V1 data takes precedence over the one stored in
	 * secure preferences.
	 */
	init {
		val emailFallback = v1Email ?: secureSharedPreferences.getEmail()
		emailFallback?.let { autoFillEmailLiveData.postValue(it) }
		updatePasswordVisibilityStatus(emailFallback)
		clearCurrentUserSession()
	}


	/**
	 * taxYear and dialogToOpen are copied from a successful login and read by
	 * buhlNavigationToLogin.
	 */
	private var taxYear: String? = null
	private var dialogToOpen: String? = null
	private var isPasswordEyeVisible = false
	private var isPasswordTextVisible = false
	private var isRegistrationInputEyeVisible1 = false
	private var isRegistrationInputEyeVisible2 = false
	private var isRegistrationInputTextVisible1 = false
	private var isRegistrationInputTextVisible2 = false
	/**
	 * Holds the running lock-out countdown so that a new wait response can cancel it before
	 * starting another.
	 */
	private var waitTimer: Job? = null
	private var secretSettingsTimer: Job? = null
	private var secretSettingsCount = 0
	/**
	 * Set when the server asks for privacy consent, so onAcceptPrivacyClicked can finish that
	 * login without sending a second request.
	 */
	private var loginResponseBeforePrivacy: LoginResult_V_1_0? = null

	/**
	 * Getters
	 */
	override val buhlNavigationToLogin get() =
		BuhlNavigation(NavigationActivities.MAIN, taxYear, dialogToOpen, anonymous)

	override val crashPopUpLiveData get() = crashReportsViewModel.getCrashPopUpLiveData()

	override val logsViaEmailLiveData get() = crashReportsViewModel.getLogsViaEmailLiveData()

	override val v1Data get() = v1WelcomeRepository.v1TaxData

	/**
	 * Marked final because init reads it; a subclass override would run before that subclass has
	 * been initialised.
	 */
	final override val v1Email get() = v1WelcomeRepository.v1Email


	/**
	 * Public functions
	 */
	override fun onSecretEntryClicked() {
		// Opens the server settings after five taps that land before the three-step timer reports
		// second 0. For example, tap 1 starts the timer and taps 2 to 5 push the count to 5. If
		// the timer reaches 0 first, the count and the timer are reset and counting starts over.
		secretSettingsCount++
		if (secretSettingsTimer == null) {
			secretSettingsTimer = launchSafeCountDownTimer(
				3
			) { second: Int ->
				if (second == 0) {
					secretSettingsCount = 0
					secretSettingsTimer?.cancel()
					secretSettingsTimer = null
				}
			}
		}
		// Reaching the threshold clears both the counter and the timer, so the next series of taps
		// starts fresh whichever branch is taken.
		if (secretSettingsCount >= 5) {
			secretSettingsCount = 0
			secretSettingsTimer?.cancel()
			secretSettingsTimer = null
			// The flag lives in the companion object, so once it is confirmed it holds for every
			// instance of this class in the process and the popup is skipped.
			if (isSecretPasswordConfirmed) {
				navigationSafeArgsLiveData.postValue(
					LoginCredentialsFragmentDirections.actionLoginCredentialsFragmentToServerSettingsFragment()
				)
			} else {
				showSecretSettingsPopupLiveData.postValue(Unit)
			}
		}
	}

	override fun onSecretEntryLongClicked() {
		if (isSecretPasswordConfirmed) {
			navigationSafeArgsLiveData.postValue(
				LoginCredentialsFragmentDirections.actionLoginCredentialsFragmentToServerSettingsFragment()
			)
		} else {
			showSecretSettingsPopupLiveData.postValue(Unit)
		}
	}

	override fun onGoToSecretSettingsClicked() {
		// Confirmation is remembered for the rest of the process through the companion flag.
		isSecretPasswordConfirmed = true
		navigationSafeArgsLiveData.postValue(
			LoginCredentialsFragmentDirections.actionLoginCredentialsFragmentToServerSettingsFragment()
		)
	}

	override fun onAcceptPrivacyClicked(
		email: String,
		password: String,
		dialogToOpen: String?,
		taxYear: String?
	) {
		// The agreement is set first. If a login response was held back, it is handled directly;
		// otherwise the full login, including input validation, runs again.
		launchSafeWithLoading {
			repository.setAgreement()
			val loginResponse = loginResponseBeforePrivacy
			if (loginResponse != null) {
				handleLoginResponse(loginResponse, email, password, dialogToOpen, taxYear)
			} else {
				onLoginClicked(email, password, dialogToOpen, taxYear)
			}
		}
	}

	override fun onLoginClicked(email: String, password: String, dialogToOpen: String?, taxYear: String?) {
		// Invalid input posts its own email or password status and stops before any network call.
		if (!areCredentialsValid(email, password)) return
		launchSafeWithLoading {
			val loginResponse = repository.loginUser(email, password)
			// A response that still needs privacy consent is parked and the popup is shown;
			// handleLoginResponse runs only after the user accepts.
			if (loginResponse!!.needsToAcceptPrivacy()) {
				loginResponseBeforePrivacy = loginResponse
				showAcceptPrivacyPopupLiveData.postValue(Unit)
			} else {
				handleLoginResponse(loginResponse, email, password, dialogToOpen, taxYear)
			}
		}
	}

	/**
	 * Nothing happens when the email is null or no password is stored for it. Otherwise the stored
	 * password goes through the same validation and login path as typed input.
	 */
	override fun onLoginWithBiometricClicked(dialogToOpen: String?, taxYear: String?, email: String?) {
		email?.let { emailPair ->
			val password = secureSharedPreferences.getPassword(emailPair)
			password?.let {
				onLoginClicked(emailPair, password, dialogToOpen, taxYear)
			}
		}
	}


	override fun onRegistrationClicked(email: String, password1: String, password2: String) {
		// Only the case where both fields are empty gets PASSWORD_EMPTY. If just one field is
		// empty, for example password1 "" and password2 "x", the safety check of password1 decides
		// the status.
		if (password1.isEmpty() && password2.isEmpty()) {
			Tracking.track(Tracking.Type.REGISTER_ERROR)
			registrationStatusLiveData.postValue(
				RegistrationStatus.PASSWORD_EMPTY to null
			)
			return
		}
		getPasswordSafetyStatus(password1).also { status ->
			if (status.isPasswordSafe()) {
				if (password1 == password2) {
					registrationStatusLiveData.postValue(RegistrationStatus.NONE to null)
					// The status is reset before the asynchronous registration starts, so an
					// earlier error is cleared from the screen.
					tryToRegisterUser(email, password1)
				} else {
					Tracking.track(Tracking.Type.REGISTER_ERROR)
					registrationStatusLiveData.postValue(
						RegistrationStatus.PASSWORDS_NOT_IDENTICAL to null
					)
				}
			} else {
				Tracking.track(Tracking.Type.REGISTER_ERROR)
				// The computed RegistrationPasswortStatus is sent along so the screen can show
				// which checks failed.
				registrationStatusLiveData.postValue(RegistrationStatus.PASSWORD_UNSAFE to status)
			}
		}
	}

	override fun onBackPressed() {
		navigateBack()
	}

	override fun onTogglePasswordInputVisibility(email: String) {
		isPasswordTextVisible = !isPasswordTextVisible
		updatePasswordVisibilityStatus(email)
	}

	override fun onToggleRegistrationInputVisibility(passwordField: PasswordField) {
		// Only the toggled field's text flag flips, but all four flags are posted together so the
		// observer always receives a complete state.
		when (passwordField) {
			PasswordField.FIRST -> {
				isRegistrationInputTextVisible1 = !isRegistrationInputTextVisible1
				registrationInputVisibilityStatusLiveData.postValue(
					LoginCredentialRegistrationInputVisibilityStatus(
						isRegistrationInputEyeVisible1,
						isRegistrationInputTextVisible1,
						isRegistrationInputEyeVisible2,
						isRegistrationInputTextVisible2
					)
				)
			}
			PasswordField.SECOND -> {
				isRegistrationInputTextVisible2 = !isRegistrationInputTextVisible2
				registrationInputVisibilityStatusLiveData.postValue(
					LoginCredentialRegistrationInputVisibilityStatus(
						isRegistrationInputEyeVisible1,
						isRegistrationInputTextVisible1,
						isRegistrationInputEyeVisible2,
						isRegistrationInputTextVisible2
					)
				)
			}
			else -> { }
		}
	}

	override fun onEnterEmailInput(email: String) {
		updatePasswordVisibilityStatus(email)
	}

	override fun onEnterPasswordInput(email: String, password: String) {
		// The eye icon is shown only while the password field has content.
		isPasswordEyeVisible = password.isNotEmpty()
		updatePasswordVisibilityStatus(email)
	}

	override fun onEnterRegistrationInput(password: String, passwordField: PasswordField) {
		// A field's eye flag follows whether that field has content. After the update, the create
		// button is visible only when both flags are true.
		if (password.isNotEmpty()) {
			passwordStatusLiveData.postValue(PasswordStatus.NONE)
			if (passwordField == PasswordField.FIRST) {
				isRegistrationInputEyeVisible1 = true
			} else {
				isRegistrationInputEyeVisible2 = true
			}
		} else {
			passwordStatusLiveData.postValue(PasswordStatus.PASSWORD_EMPTY)
			if (passwordField == PasswordField.FIRST) {
				isRegistrationInputEyeVisible1 = false
			} else {
				isRegistrationInputEyeVisible2 = false
			}
		}
		registrationInputVisibilityStatusLiveData.postValue(
			LoginCredentialRegistrationInputVisibilityStatus(
				isRegistrationInputEyeVisible1,
				isRegistrationInputTextVisible1,
				isRegistrationInputEyeVisible2,
				isRegistrationInputTextVisible2
			)
		)
		// The strength hints are computed for the first field only; the second field is just
		// compared for equality on submit.
		if (passwordField == PasswordField.FIRST) {
			passwordPlausiLiveData.postValue(getPasswordSafetyStatus(password))
		}
		createCountButtonVisibilityLiveData.postValue(
			isRegistrationInputEyeVisible1 && isRegistrationInputEyeVisible2
		)
	}

	override fun onBiometricClicked() {
		showBiometricLiveData.postValue(true)
	}

	override fun onPasswordForgottenClicked(email: String) {
		// If the lookup returns USER_NOT_FOUND, no recovery mail is requested. Otherwise
		// recoverPassword is called, and both the EMAIL_SEND status and the popup carrying the
		// email are posted. The work runs on the IO dispatcher.
		launchSafeWithLoading({
			val result = repository.checkUniqueEmailAndGetUserInformationResult(email)
			if (result!!.checkMembershipUniqueEmailResult!!.membershipReturnCode!! == MembershipReturnValues.USER_NOT_FOUND.code) {
				passwordStatusLiveData.postValue(PasswordStatus.PASSWORD_RESET_USER_NOT_FOUND)
			} else {
				repository.recoverPassword(email)
				passwordStatusLiveData.postValue(PasswordStatus.EMAIL_SEND)
				recoverPasswordSuccessPopupLiveData.postValue(email)
			}
		}, {
			// This second block, passed alongside the IO dispatcher, posts SERVER_NOT_AVAILABLE.
			passwordStatusLiveData.postValue(PasswordStatus.SERVER_NOT_AVAILABLE)
		}, dispatcher.getIO())
	}

	override fun onSupportLinkClicked() {
		passwordStatusLiveData.postValue(PasswordStatus.CALL_SUPPORT)
	}

	override fun onNewCodeLinkClicked(email: String) {
		launchSafeWithLoading {
			repository.sendEMailWithOtp(email)
			showSendCodeToastLiveData.postValue(true)
		}
	}

	override fun onCrashLogsSendClicked(isEmail: Boolean, message: String) {
		crashReportsViewModel.onCrashLogsSendClicked(isEmail, message)
	}

	override fun onCancelCrashLogsClicked() {
		crashReportsViewModel.onCrashLogsCancelClicked()
	}

	override fun openRegistration(email: String) {
		navigationSafeArgsLiveData.postValue(
			LoginCredentialsFragmentDirections.actionLoginCredentialsFragmentToRegistrationFragment(email)
		)
	}

	override fun openTwoFA(buhlTicket: String?) {
		navigationSafeArgsLiveData.postValue(
			LoginCredentialsFragmentDirections.actionLoginCredentialsFragmentToTwoFAFragment(buhlTicket)
		)
	}

	/**
	 * Called when the V1 data has been migrated
	 */
	override fun onV1MigrationFinished() {
		// Continues the path that startMainActivityOrBiometric began when it chose migrateDataV1.
		goToMainActivityWithTracking(this, commonSharedPreferences)
	}

	/**
	 * Private helper functions
	 */
	private fun storeSteuerBoxBankingDataOfUser(response: LoginResult_V_1_0) {
		// Banking counts as enabled if either cooperation or finanzblick is TRUE; a null
		// financeApi makes both checks false.
		val isSteuerBoxEnabled = response.steuerBoxState == SteuerBoxState.ENABLED
		val isBankingEnabled = (response.financeApi?.cooperation == ResultState.TRUE)
			|| (response.financeApi?.finanzblick == ResultState.TRUE)
		steuerBoxBankingRepository.setSteuerBoxEnabled(
			isSteuerBoxEnabled
		)
		steuerBoxBankingRepository.setBankingEnabled(
			isBankingEnabled
		)
	}

	/**
	 * Checks run in order: empty email, email format, then empty password; the first failure posts
	 * its status and returns false. Only the empty-email case is tracked. On success the old buhl
	 * ticket is cleared before the login request is sent.
	 */
	private fun areCredentialsValid(email: String, input: String): Boolean {
		if (email.isEmpty()) {
			Tracking.track(Tracking.Type.REGISTER_ERROR)
			emailStatusLiveData.postValue(EmailStatus.EMPTY)
			return false
		} else if (!isPossibleEmail(email)) {
			emailStatusLiveData.postValue(EmailStatus.INVALID)
			return false
		}
		if (input.isEmpty()) {
			passwordStatusLiveData.postValue(PasswordStatus.PASSWORD_EMPTY)
			return false
		}
		sessionHandler.clearBuhlTicket()
		passwordStatusLiveData.postValue(PasswordStatus.NONE)
		emailStatusLiveData.postValue(EmailStatus.CORRECT)
		updatePasswordVisibilityStatus(email)
		return true
	}

	private fun isPossibleEmail(email: String): Boolean = email.isNotEmpty() &&
		Pattern.compile("[a-zA-Z0-9.!#\$%&'*+/=?^_`|~-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,64}").matcher(email).matches()

	/**
	 * Returns four independent checks and leaves the decision to isPasswordSafe. The length check
	 * is length >= 8, so exactly 8 characters passes. For example, "abc12345" gives length true,
	 * special false, letter true and digit true.
	 */
	private fun getPasswordSafetyStatus(input1: String): RegistrationPasswortStatus {
		val hasMoreThanEightChars = input1.length >= 8
		val containsSpecialSymbol = containsSpecialSymbol(input1)
		val hasAlphabeticalCharacter = ".*[a-zA-Z]+.*"
		val regExAlphabeticalCharacter = Pattern.compile(hasAlphabeticalCharacter)
		val containsAlphabeticalCharacters = regExAlphabeticalCharacter.matcher(input1).matches()
		val hasNumber = ".*[0-9]+.*"
		val regExNumber = Pattern.compile(hasNumber)
		val containsNumber = regExNumber.matcher(input1).matches()
		return RegistrationPasswortStatus(
			hasMoreThanEightChars,
			containsSpecialSymbol,
			containsAlphabeticalCharacters,
			containsNumber
		)
	}

	/**
	 * Any character that is neither a letter nor a digit counts, including spaces and punctuation;
	 * an empty string returns false.
	 */
	private fun containsSpecialSymbol(input: String): Boolean {
		for (char in input) {
			if (!char.isLetter() && !char.isDigit()) {
				return true
			}
		}
		return false
	}

	private fun tryToRegisterUser(email: String, input: String) {
		launchSafeWithLoading {
			val responseRegistrationAndLogin = repository.registerAndLoginUser(email, input)
			// The credentials are stored before either result is checked, so they are saved even
			// when registration or the agreement fails.
			secureSharedPreferences.storeEmail(email).storePassword(email, input)
			val isAgreementSet = repository.setAgreement()
			// Navigation happens only if both the membership result and the agreement result are
			// true; any other combination posts an UNEXPECTED exception.
			if (responseRegistrationAndLogin!!.membershipResult!!.result!!
				&& isAgreementSet!!.result!!
			) {
				Tracking.track(Tracking.Type.BK_BEANTRAGT)
				loadingLiveData.postValue(false)
				navigationSafeArgsLiveData.postValue(
					LoginCredentialsFragmentDirections.actionLoginCredentialsFragmentToRegistrationFragment()
				)
			} else {
				exceptionLiveData.postValue(
					BuhlException(
						BuhlException.TYPE.UNEXPECTED
					)
				)
			}
		}
	}

	private fun handleLoginResponse(
		response: LoginResult_V_1_0,
		email: String,
		input: String,
		dialogToOpen: String?,
		taxYear: String?
	) {
		// On success, the banking flags, navigation extras and credentials are saved and the
		// session counter is incremented before moving on.
		if (response.membershipResult!!.result!!) {
			storeSteuerBoxBankingDataOfUser(response)
			this.dialogToOpen = dialogToOpen
			this.taxYear = taxYear
			secureSharedPreferences.storeEmail(email).storePassword(email, input)
			feedbackRepository.incrementAppSessionCounter()
			val firebaseMessaging = FirebaseMessaging.getInstance()
			// The push-token upload runs in its own listener and coroutine;
			// startMainActivityOrBiometric below does not wait for it.
			firebaseMessaging.token.addOnCompleteListener { task ->
				if (task.isSuccessful) {
					val token = task.result
					if (token != null) {
						launchSafe { repository.pushTokenIfNecessary(token) }
					}
				}
			}
			startMainActivityOrBiometric(email)
		} else if (response.membershipResult.membershipReturnCode!! == MembershipReturnValues.USER_NOT_APPROVED.code) {
			passwordStatusLiveData.postValue(PasswordStatus.USER_NOT_APPROVED)
		} else if (response.membershipResult.membershipReturnCode == MembershipReturnValues.USER_NOT_FOUND.code) {
			passwordStatusLiveData.postValue(PasswordStatus.USER_NOT_FOUND)
		} else if (response.membershipResult.membershipReturnCode == MembershipReturnValues.USER_LOCKED_OUT.code) {
			passwordStatusLiveData.postValue(PasswordStatus.USER_LOCKED_OUT)
		} else if (response.membershipResult.membershipReturnCode == MembershipReturnValues.INVALID_USER_CREDENTIALS.code ||
			response.membershipResult.membershipReturnCode == MembershipReturnValues.WRONG_PASSWORD_WAIT.code
		) {
			// The same two codes give different statuses depending on waitSeconds. For example, 30
			// starts a countdown with LOCKED_AND_WAIT, while 0 means a plain wrong password.
			if (response.membershipResult.waitSeconds!! > 0) {
				passwordStatusLiveData.postValue(PasswordStatus.LOCKED_AND_WAIT)
				restartTimerForWaitSecondsAndUpdateView(response)
			} else {
				passwordStatusLiveData.postValue(PasswordStatus.PASSWORD_WRONG)
			}
		} else if (response.membershipResult.membershipReturnCode == MembershipReturnValues.FINANZBLICK_EMAIL_EXIST.code ||
			response.membershipResult.membershipReturnCode == MembershipReturnValues.BUHL_MAIL_EXIST.code
		) {
			passwordStatusLiveData.postValue(PasswordStatus.BUHL_EMAIL_ALREADY_EXIST)
		} else if (response.membershipResult.membershipReturnCode == MembershipReturnValues.TWO_FA_FAILED.code) {
			// Posting the ticket is how the screen learns that it has to move into the two-factor
			// flow.
			buhlTicketLiveDataFor2FA.postValue(response.membershipResult.buhlTicket)
		}
	}

	private fun restartTimerForWaitSecondsAndUpdateView(response: LoginResult_V_1_0) {
		// The previous countdown is cancelled first so that two timers never post conflicting
		// seconds.
		waitTimer?.cancel()
		// Each tick posts the current second. When it reaches 0, the status resets to NONE so the
		// user can try again.
		waitTimer = launchSafeCountDownTimer(
			response.membershipResult!!.waitSeconds!!
		) { second ->
			waitSecondsLiveData.postValue(second)
			if (second == 0) {
				passwordStatusLiveData.postValue(PasswordStatus.NONE)
			}
		}
	}

	/**
	 * Biometric login is offered only when the email is non-empty, the device can authenticate,
	 * biometrics are enabled for that email and a non-empty password is stored for it.
	 */
	protected fun isBiometricAvailable(email: String?): Boolean {
		if (email.isNullOrEmpty()) {
			return false
		}
		if (buhlBiometricManager.canAuthenticate()) {
			return if (secureSharedPreferences.isBiometricEnabled(email)) {
				val emailPassword = secureSharedPreferences.getPassword(email)
				(emailPassword != null && emailPassword.isNotEmpty())
			} else {
				false
			}
		}
		return false
	}

	private fun clearCurrentUserSession() {
		// A logout is sent only when a ticket exists. The rest state is reset after the logout
		// call, inside the same coroutine.
		if (sessionHandler.hasBuhlTicket()) {
			launchSafeWithLoading {
				repository.logoutUser()
				sessionHandler.resetRestState()
			}
		}
	}

	/**
	 * A first login on hardware that can authenticate goes to the biometric setup screen.
	 * Otherwise the V1 data is migrated when needed, or the main activity is opened directly. Open
	 * so subclasses can change where a successful login leads.
	 */
	open fun startMainActivityOrBiometric(email: String) {
		val isFirstTime = secureSharedPreferences.isBiometricFirstTime(email)
		val hasBiometricHardware = buhlBiometricManager.canAuthenticate()
		if (isFirstTime && hasBiometricHardware) {
			navigationSafeArgsLiveData.postValue(
				LoginCredentialsFragmentDirections.actionLoginCredentialsFragmentToLoginBiometricFragment()
			)
		} else {
			if (shouldMigrate()) {
				migrateDataV1(this)
			} else {
				goToMainActivityWithTracking(this, commonSharedPreferences)
			}
		}
	}

	/**
	 * The biometric flag is recalculated from the given email on each call, so typing a different
	 * email can show or hide the biometric option.
	 */
	private fun updatePasswordVisibilityStatus(email: String?) {
		val passwordInputVisibilityStatus = LoginCredentialsPasswordInputVisibilityStatus(
			isPasswordEyeVisible,
			isBiometricAvailable(
				email
			),
			isPasswordTextVisible
		)
		passwordInputVisibilityLiveData.postValue(passwordInputVisibilityStatus)
	}


	private fun LoginResult_V_1_0.needsToAcceptPrivacy(): Boolean {
		// A null agreement list, or one with no DATENSCHUTZ entry, means no consent is needed.
		// Consent is asked for only if that entry is NEVER_AGREED or OLDVERSION_AGREED.
		return agreementStatusList?.let { customerAgreementStatusResult ->
			// only the first privacy agreement entry is relevant
			val privacyAgreement = customerAgreementStatusResult.firstOrNull {
				it.docType == AgreementDocumentType.DATENSCHUTZ
			}
			privacyAgreement != null && (privacyAgreement.status == CustomerAgreementStatus.NEVER_AGREED
				|| privacyAgreement.status == CustomerAgreementStatus.OLDVERSION_AGREED)
		} ?: false
	}


	companion object {
		/**
		 * Kept per process rather than per instance, so confirming once also applies to later
		 * instances of this view model.
		 */
		private var isSecretPasswordConfirmed = false
	}
}
