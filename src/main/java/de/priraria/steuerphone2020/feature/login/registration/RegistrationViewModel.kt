/*
 * Runs a registration screen by keeping one immutable ViewState in LiveData and replacing it with
 * a copy on every edit, toggle and validation. Typing in the first password field recomputes a
 * four-part safety status. Once any error is shown, each later edit re-runs validation, so the
 * message clears or changes as the user types. Clicking register validates with tracking, then
 * registers and logs in through the repository, maps return codes to error states, sets the
 * agreement, and on success stores the password and navigates to code entry with the email.
 */
package de.priraria.steuerphone2020.feature.login.registration

import androidx.lifecycle.MutableLiveData

import de.priraria.steuerphone2020.feature.login.credentials.RegistrationPasswortStatus
import de.priraria.steuerphone2020.feature.login.model.ILoginRepository
import de.priraria.steuerphone2020.feature.login.model.LoginResult_V_1_0
import de.priraria.steuerphone2020.feature.login.model.MembershipResult_V_1_0
import de.priraria.steuerphone2020.feature.login.model.MembershipReturnValues
import de.priraria.steuerphone2020.feature.tracking.Tracking
import de.priraria.steuerphone2020.global.model.BuhlException
import de.priraria.steuerphone2020.global.network.ISessionHandler
import de.priraria.steuerphone2020.global.network.util.IDispatcher
import de.priraria.steuerphone2020.global.repository.ITaxDeclarationStateRepository
import de.priraria.steuerphone2020.global.util.ISecureSharedPreferences
import de.priraria.steuerphone2020.global.viewmodel.BaseViewModel

import java.util.regex.Pattern

class RegistrationViewModel(
    private val repository: ILoginRepository,
    internal val secureSharedPreferences: ISecureSharedPreferences,
    val dispatcher: IDispatcher,
    val sessionHandler: ISessionHandler,
    taxDeclarationStateRepository: ITaxDeclarationStateRepository
) : BaseViewModel(
    dispatcher,
    sessionHandler,
    taxDeclarationStateRepository
), IRegistrationViewModel {

    /**
     * Starts from a default ViewState, so the ?.let blocks below run from the very first event.
     */
    private val viewStateLiveData: MutableLiveData<IRegistrationViewModel.ViewState> =
        MutableLiveData(
            IRegistrationViewModel.ViewState()
        )

    /**
     * Hands out the same mutable instance that this class writes to.
     */
    override val viewState: MutableLiveData<IRegistrationViewModel.ViewState> get() = viewStateLiveData

    /**
     * Unlike openLogin, passes no email to the login screen.
     */
    override fun navigateBack() {
        navigationSafeArgsLiveData.postValue(
            RegistrationFragmentDirections.actionRegistrationFragmentToLoginCredentialsFragment()
        )
    }

    override fun openLogin(email: String) {
        navigationSafeArgsLiveData.postValue(
            RegistrationFragmentDirections.actionRegistrationFragmentToLoginCredentialsFragment(
                email
            )
        )
    }

    /**
     * Validation runs here only after an error is already shown, so errors first appear on the
     * register click and then follow each keystroke. These rechecks never send tracking events.
     */
    override fun onEnterEmailInput(email: String) {
        viewStateLiveData.value?.let { viewState -> viewStateLiveData.value = viewState.copy(email = email) }
        if (viewStateLiveData.value?.errorStatus != IRegistrationViewModel.ErrorStatus.NONE) recheckIfNoErrors()
    }

    override fun onEnterRegistrationInput(
        password: String,
        passwordField: IRegistrationViewModel.PasswordField
    ) {
        // The safety status is computed only from the first field. Editing the second field keeps
        // the status from the first, so the match check in recheckIfNoErrors covers the second
        // field.
        viewStateLiveData.value?.let { viewState ->
            val passwordSafetyStatus =
                if (passwordField == IRegistrationViewModel.PasswordField.FIRST) getPasswordSafetyStatus(
                    password
                ) else viewState.registrationPasswordStatus
            // Each eye shows while its field is non-empty.
            val inputVisibilityStatus =
                if (passwordField == IRegistrationViewModel.PasswordField.FIRST) {
                    viewState.inputVisibilityStatus.copy(isEyeVisible1 = password.isNotEmpty())
                } else {
                    viewState.inputVisibilityStatus.copy(isEyeVisible2 = password.isNotEmpty())
                }
            // Only the edited field's text is replaced, and the other field keeps its value.
            viewStateLiveData.value =
                viewState.copy(
                    password1 = if (passwordField == IRegistrationViewModel.PasswordField.FIRST) password else viewState.password1,
                    password2 = if (passwordField == IRegistrationViewModel.PasswordField.SECOND) password else viewState.password2,
                    registrationPasswordStatus = passwordSafetyStatus,
                    inputVisibilityStatus = inputVisibilityStatus
                )
        }
        if (viewStateLiveData.value?.errorStatus != IRegistrationViewModel.ErrorStatus.NONE) recheckIfNoErrors()
    }

    /**
     * Flips text visibility for one field only, separate from whether its eye icon is shown.
     */
    override fun onToggleRegistrationInputVisibility(passwordField: IRegistrationViewModel.PasswordField) {
        when (passwordField) {
            IRegistrationViewModel.PasswordField.FIRST -> viewStateLiveData.value?.let { viewState ->
                viewState.inputVisibilityStatus.copy(isTextVisible1 = !viewState.inputVisibilityStatus.isTextVisible1)
                    .let { inputVisibility -> viewStateLiveData.value = viewState.copy(inputVisibilityStatus = inputVisibility) }
            }
            IRegistrationViewModel.PasswordField.SECOND -> viewStateLiveData.value?.let { viewState ->
                viewState.inputVisibilityStatus.copy(isTextVisible2 = !viewState.inputVisibilityStatus.isTextVisible2)
                    .let { inputVisibility -> viewStateLiveData.value = viewState.copy(inputVisibilityStatus = inputVisibility) }
            }
        }
    }

    /**
     * Validation with tracking always runs first. It writes errorStatus NONE on success, so the
     * state read next is already cleared.
     */
    override fun onRegistrationClicked() {
        if (recheckIfNoErrors(true)) {
            viewStateLiveData.value?.let { viewState ->
                tryToRegisterUser(viewState.email, viewState.password1)
            }
        }
    }

    /**
     * Checks run in a fixed order and the first failing rule sets the error, so only one error
     * shows at a time. Every branch writes errorStatus, including NONE on success. It returns
     * false if no state is present.
     */
    private fun recheckIfNoErrors(track: Boolean = false): Boolean {
        return viewStateLiveData.value?.let { viewState ->
            when {
                viewState.email.isEmpty() -> {
                    if (track) Tracking.track(Tracking.Type.REGISTER_ERROR)
                    viewStateLiveData.value =
                        viewState.copy(errorStatus = IRegistrationViewModel.ErrorStatus.EMAIL_EMPTY)
                    false
                }
                // PASSWORD_EMPTY needs both fields empty. If only one is empty, the state falls
                // through to the safety or mismatch check.
                viewState.password1.isEmpty() && viewState.password2.isEmpty() -> {
                    if (track) Tracking.track(Tracking.Type.REGISTER_ERROR)
                    viewStateLiveData.value =
                        viewState.copy(errorStatus = IRegistrationViewModel.ErrorStatus.PASSWORD_EMPTY)
                    false
                }

                // A null status, as when the first field was never edited, also counts as unsafe
                // because the test is != true.
                viewState.registrationPasswordStatus?.isPasswordSafe() != true -> {
                    if (track) Tracking.track(Tracking.Type.REGISTER_ERROR)
                    viewStateLiveData.value =
                        viewState.copy(errorStatus = IRegistrationViewModel.ErrorStatus.PASSWORD_UNSAFE)
                    false
                }
                // Mismatch is checked last, so an unsafe password reports PASSWORD_UNSAFE even
                // when the two fields also differ.
                viewState.password1 != viewState.password2 -> {
                    if (track) Tracking.track(Tracking.Type.REGISTER_ERROR)
                    viewStateLiveData.value =
                        viewState.copy(errorStatus = IRegistrationViewModel.ErrorStatus.PASSWORDS_NOT_IDENTICAL)
                    false
                }
                else -> {
                    viewStateLiveData.value =
                        viewState.copy(errorStatus = IRegistrationViewModel.ErrorStatus.NONE)
                    true
                }
            }
        } ?: false
    }

    /**
     * Builds four independent flags and leaves their combination to isPasswordSafe. For example,
     * "passwort1" has length 9, so it meets the minimum, and it contains a letter and a number but
     * no symbol.
     */
    private fun getPasswordSafetyStatus(password1: String): RegistrationPasswortStatus {
        val isMinLength = password1.length >= 8
        val containsSymbol = containsSpecialSymbol(password1)
        // matches() must cover the whole string, so the leading and trailing .* turn it into a
        // test for whether the string contains a match. Only ASCII letters count here, so "ä"
        // alone gives false.
        val containsLetter = Pattern.compile(".*[a-zA-Z]+.*").matcher(password1).matches()
        val containsNumber = Pattern.compile(".*[0-9]+.*").matcher(password1).matches()
        return RegistrationPasswortStatus(
            isMinLength,
            containsSymbol,
            containsLetter,
            containsNumber
        )
    }

    /**
     * Any character that is neither a letter nor a digit counts, including spaces and punctuation.
     * isLetter is Unicode-aware, so "ä" is not a symbol even though the letter regex ignores it.
     */
    private fun containsSpecialSymbol(password: String): Boolean {
        password.forEach { char ->
            if (!char.isLetter() && !char.isDigit()) return true
        }
        return false
    }

    /**
     * All steps run inside launchSafeWithLoading, and each early return ends the block before the
     * agreement is set or navigation happens.
     */
    private fun tryToRegisterUser(email: String, password: String) {
        launchSafeWithLoading {
            val membership: LoginResult_V_1_0? = repository.registerAndLoginUser(email, password)
            // This runs before the return code is checked, so the email is stored even when the
            // address already exists or is rejected. The password is stored only on success.
            secureSharedPreferences.storeEmail(email)

            //Verschiedene Errors anzeigen, je nachdem was zurückgeliefert wird.
            if (membership?.membershipResult!!.membershipReturnCode!! == MembershipReturnValues.EMAIL_EXISTS.code) {
                // Copies the current value but publishes it with postValue, which works even when
                // this block runs off the main thread.
                viewStateLiveData.value?.let {
                    viewStateLiveData.postValue(
                        it.copy(errorStatus = IRegistrationViewModel.ErrorStatus.EMAIL_ALREADY_EXISTS)
                    )
                }
                return@launchSafeWithLoading
            }
            // Reached only when the email does not already exist. An invalid format also stops
            // before the agreement is set.
            if (membership.membershipResult!!.membershipReturnCode!! == MembershipReturnValues.INVALID_EMAIL_FORMAT.code) {
                viewStateLiveData.value?.let {
                    viewStateLiveData.postValue(
                        it.copy(errorStatus = IRegistrationViewModel.ErrorStatus.EMAIL_FORMAT_INVALID)
                    )
                }
                return@launchSafeWithLoading
            }

            //Zustimmung setzen
            val agreement: MembershipResult_V_1_0? =
                repository.setAgreement()

            // Registration counts as successful only when the registration result and the
            // agreement result are both true.
            val success = membership.membershipResult!!.result!! &&
                    agreement!!.result!!
            //Weiterleitung User
            if (success) {
                // The password is kept only here, after both calls succeeded, under the same email
                // that was stored earlier.
                secureSharedPreferences.storePassword(email, password)
                Tracking.track(Tracking.Type.BK_BEANTRAGT)

                // Loading is switched off before navigating, so the next screen does not open
                // while the loading state is still set.
                loadingLiveData.postValue(false)
                navigationSafeArgsLiveData.postValue(
                    RegistrationFragmentDirections.actionRegistrationFragmentToRegistrationCodeFragment(
                        email
                    )
                )
            } else {
                // Any other failed result, whether from registration or the agreement, shows the
                // generic unexpected error.
                exceptionLiveData.postValue(BuhlException(BuhlException.TYPE.UNEXPECTED))
            }
        }
    }
}
