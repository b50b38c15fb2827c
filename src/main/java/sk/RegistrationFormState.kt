package sk

import registrationstate.PasswordStatus
import registrationstate.PasswordVisibility
import registrationui.RegistrationError

/** How unmet password rules show: as open hints while typing, as errors once the form is sent. */
enum class PasswordCheckMode {
    Default,
    Error,
}

/** The registration form: its input, the password check, the eye and the error shown. */
data class RegistrationFormState(
    val email: String = "",
    val password: String = "",
    val passwordCheck: PasswordStatus? = null,
    val visibility: PasswordVisibility = PasswordVisibility(),
    val error: RegistrationError = RegistrationError.NONE,
)
