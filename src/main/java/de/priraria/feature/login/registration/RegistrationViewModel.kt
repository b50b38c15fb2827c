/*
 * Runs the registration form: one LiveData holds the whole form, each input handler copies the
 * current state and writes it back, and a submit runs validation, an optional startup check and
 * then the repository's register call. Once an error is on screen, every later email or password
 * edit runs validation again, so the message changes or clears as the user types. The result of
 * register is mapped to a field error, a success navigation or a generic service error. The
 * handlers use setValue, which LiveData only allows on the main thread.
 */
package de.priraria.feature.login.registration

import javax.inject.Inject
import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.MutableLiveData
import de.priraria.core.network.api.modules.membership.entities.MembershipReturnValues
import de.priraria.feature.base.BaseViewModel
import de.priraria.steuerphone.progressbar.model.LoadingType
import tracking.AnalyticsEvent
import loginlistener.QuickLoginListener
import startup.InitializeAppConfigUseCase
import pf.RetryableServiceError
import errors.ServiceException
import qh.CoroutineDispatchers
import qh.runAppConfigInitialization
import si.ClusterDownException
import sk.PasswordCheckMode
import sk.RegistrationFormState
import loginnavigation.LoginNavigator
import registrationui.RegistrationError
import loginrepository.LoginRepository
import preferences.SecureSharedPreferences
import navigation.NavigationEvent
import xk.PasswordEvaluator
import session.SessionHandler

@HiltViewModel
class RegistrationViewModel @Inject constructor(
    private val repository: LoginRepository,
    val secureSharedPreferences: SecureSharedPreferences,
    private val loginNavigator: LoginNavigator,
    dispatchers: CoroutineDispatchers,
    sessionHandler: SessionHandler
) : BaseViewModel(dispatchers, sessionHandler) {
    /**
     * Only read in the retry path of onRegistrationClicked; reading it before it is assigned
     * throws UninitializedPropertyAccessException.
     */
    lateinit var initializeAppConfigUseCase: InitializeAppConfigUseCase

    /**
     * When null, runPasswordCheck skips the startup request and continues straight to
     * registration.
     */
    var passwordChecker: QuickLoginListener? = null

    /**
     * Starts with a default RegistrationFormState, so the null checks in the handlers only skip an
     * update when the value has been set to null.
     */
    val state = MutableLiveData<RegistrationFormState>(RegistrationFormState())

    /**
     * Reports the first failing rule in order: empty email, then empty password, then an unsafe
     * password check, where a null check counts as passing. The error is always written back, so
     * NONE clears an earlier message. With a null state it returns false and changes nothing.
     */
    private fun validateForm(): Boolean {
        val currentState = state.value ?: return false
        val passwordCheck = currentState.passwordCheck
        val error = when {
            currentState.email.isEmpty() -> RegistrationError.EMAIL_EMPTY
            currentState.password.isEmpty() -> RegistrationError.PASSWORD_EMPTY
            passwordCheck != null && !passwordCheck.isSafe() -> RegistrationError.PASSWORD_UNSAFE
            else -> RegistrationError.NONE
        }
        state.setValue(currentState.copy(error = error))
        return error == RegistrationError.NONE
    }

    private fun tryToRegisterUser(email: String, password: String) {
        // The collision cases write with postValue, which LiveData accepts from any thread.
        launchSafeWithLoading {
            val response = repository.register(email, password)
            // The email is kept as the last one for every outcome, so the login opens with it.
            secureSharedPreferences.setUserEmail(email)
            // A null response or membershipResult gives a null code and falls into the else
            // branch; there result is not true, so the generic ServiceException is shown.
            when (response?.membershipResult?.membershipReturnCode) {
                MembershipReturnValues.EMAIL_EXISTS.code -> {
                    val currentState = state.value
                    if (currentState != null) {
                        state.postValue(currentState.copy(error = RegistrationError.EMAIL_ALREADY_EXISTS))
                    }
                }

                MembershipReturnValues.INVALID_EMAIL_FORMAT.code -> {
                    val currentState = state.value
                    if (currentState != null) {
                        state.postValue(currentState.copy(error = RegistrationError.EMAIL_FORMAT_INVALID))
                    }
                }

                MembershipReturnValues.EMAIL_BLOCKED.code -> {
                    val currentState = state.value
                    if (currentState != null) {
                        state.postValue(currentState.copy(error = RegistrationError.EMAIL_BLOCKED))
                    }
                }

                else -> if (response?.membershipResult?.result == true) {
                    // Credentials are stored for this email only once the registration is accepted.
                    secureSharedPreferences.forEmail(email).save(email, password)
                    track(AnalyticsEvent.BK_BEANTRAGT)
                    eventTracker.trackUserEmail(email)
                    loadingDialogService.show(LoadingType.DontShow)
                    navigationService.navigate(
                        NavigationEvent.Directions(
                            RegistrationDirections.toSuccess(
                                email = email
                            )
                        )
                    )
                } else {
                    exceptionService.show(ServiceException())
                }
            }
        }
    }

    /**
     * Continues only when requestStartUp reports no error, or through the onContinue of an
     * unhandled cluster-down error. A retryable error is wired to onClusterDownException as its
     * retry action. A handled cluster-down error is shown as it is, with no continuation.
     */
    private fun runPasswordCheck(onCheckPassed: () -> Unit, onClusterDownException: () -> Unit) {
        if (passwordChecker != null) {
            passwordChecker?.requestStartUp { serviceError ->
                if (serviceError != null) {
                    // An unhandled cluster-down error continues with the check, a retryable error re-initializes the app config
                    exceptionService.show(
                        when (serviceError) {
                            is ClusterDownException ->
                                if (serviceError.isHandled) serviceError else serviceError.copy(onContinue = onCheckPassed)

                            is RetryableServiceError ->
                                serviceError.copy(onRetry = onClusterDownException)

                            else -> serviceError
                        }
                    )
                } else {
                    onCheckPassed()
                }
            }
        } else {
            onCheckPassed()
        }

    }

    /**
     * The mode is Default for the live check while typing and Error for the check on submit.
     */
    private fun evaluatePassword(
        password: String,
        defaultState: PasswordCheckMode
    ) = PasswordEvaluator.evaluate(password, defaultState)

    /**
     * Goes through navigationService to the registration back direction, unlike onLoginBack, which
     * uses loginNavigator.
     */
    override fun navigateBack() {
        navigationService.navigate(NavigationEvent.Directions(RegistrationDirections.toBack()))
    }

    fun onLoginBack() {
        loginNavigator.goBack()
    }

    fun onEmailChanged(email: String) {
        val currentState = state.value
        if (currentState != null) {
            state.setValue(currentState.copy(email = email))
        }

        // Revalidates only while the error is anything but NONE, so typing alone does not raise
        // new errors before a failed submit.
        val hasError = state.value?.error != RegistrationError.NONE
        if (hasError) {
            validateForm()
        }
    }

    /**
     * Each keystroke re-evaluates the password in Default mode and updates hasText, so the
     * visibility state follows whether the field is empty.
     */
    fun onPasswordChanged(password: String) {
        val currentState = state.value
        if (currentState != null) {
            val updatedVisibility = currentState.visibility.copy(hasText = password.isNotEmpty())
            state.setValue(
                currentState.copy(
                    password = password,
                    passwordCheck = evaluatePassword(password, PasswordCheckMode.Default),
                    visibility = updatedVisibility
                )
            )
        }

        val hasError = state.value?.error != RegistrationError.NONE
        if (hasError) {
            validateForm()
        }
    }

    fun onRegistrationClicked() {
        // The lambdas below capture this snapshot. The copy changes neither email nor password, so
        // registration uses the same values that validateForm checks through state.value.
        val stateValue = state.value ?: return
        state.setValue(
            stateValue.copy(
                passwordCheck = evaluatePassword(stateValue.password, PasswordCheckMode.Error),
                visibility = stateValue.visibility.copy(hasText = stateValue.password.isNotEmpty())
            )
        )
        // For example, an empty email sets EMAIL_EMPTY here, and no check or request runs.
        if (validateForm()) {
            runPasswordCheck(
                onCheckPassed = {
                    track(AnalyticsEvent.BK_VERSUCH)
                    tryToRegisterUser(stateValue.email, stateValue.password)
                },
                onClusterDownException = {
                    launchSafe {
                        // The retry only initializes the app config again. Registration is not
                        // restarted, so the user has to submit once more.
                        runAppConfigInitialization(initializeAppConfigUseCase)
                    }
                }
            )
        }
    }

    /**
     * Flips isVisible only; hasText and the password are left as they are.
     */
    fun onPasswordVisibilityToggled() {
        val currentState = state.value
        if (currentState != null) {
            val updatedVisibility = currentState.visibility.copy(
                isVisible = !currentState.visibility.isVisible
            )
            state.setValue(currentState.copy(visibility = updatedVisibility))
        }
    }

    fun navigateToConfirmation(email: String) {
        navigationService.navigate(
            NavigationEvent.Directions(
                RegistrationDirections.toConfirmation(email)
            )
        )
    }
}
