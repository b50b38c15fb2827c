/*
 * Contract for a registration screen's view model: the view reports email and password input,
 * visibility toggles, the register click and the switch to login, and observes one ViewState
 * through LiveData. Each password input names which of two fields it targets.
 */
package de.priraria.steuerphone2020.feature.login.registration

import androidx.lifecycle.LiveData

import de.priraria.steuerphone2020.feature.login.credentials.LoginCredentialRegistrationInputVisibilityStatus
import de.priraria.steuerphone2020.feature.login.credentials.RegistrationPasswortStatus
import de.priraria.steuerphone2020.global.contract.IBaseViewModel

interface IRegistrationViewModel : IBaseViewModel {

    val viewState: LiveData<ViewState>
    fun onEnterEmailInput(email: String)
    /**
     * The passwordField argument tells the two password entries apart, FIRST or SECOND.
     */
    fun onEnterRegistrationInput(password: String, passwordField: PasswordField)
    fun onRegistrationClicked()
    fun onToggleRegistrationInputVisibility(passwordField: PasswordField)
    fun openLogin(email: String)
    /**
     * Defaults describe an empty form: blank texts, no password status, ErrorStatus.NONE, and all
     * four visibility flags false.
     */
    data class ViewState(
        val email: String = "",
        val password1: String = "",
        val password2: String = "",
        val registrationPasswordStatus: RegistrationPasswortStatus? = null,
        val errorStatus: ErrorStatus = ErrorStatus.NONE,
        val inputVisibilityStatus: LoginCredentialRegistrationInputVisibilityStatus =
            LoginCredentialRegistrationInputVisibilityStatus(false, false, false, false)
    )

    enum class PasswordField {
        FIRST, SECOND
    }

    /**
     * Validation and account failures the state can carry, with NONE meaning no error.
     */
    enum class ErrorStatus {
        NONE,
        PASSWORD_EMPTY,
        PASSWORD_UNSAFE,
        PASSWORDS_NOT_IDENTICAL,
        EMAIL_ALREADY_EXISTS,
        EMAIL_FORMAT_INVALID,
        EMAIL_EMPTY
    }
}
