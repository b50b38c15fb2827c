package registrationui

/** The error the registration form shows. */
enum class RegistrationError {
    NONE,
    EMAIL_EMPTY,
    EMAIL_FORMAT_INVALID,
    EMAIL_ALREADY_EXISTS,
    EMAIL_BLOCKED,
    PASSWORD_EMPTY,
    PASSWORD_UNSAFE,
}
