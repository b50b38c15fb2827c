package loginbase

/** The check of the e-mail field as the user types. */
enum class EmailValidation {
    NONE,
    EMPTY,
    INVALID,
    CORRECT,
}

/** The outcome of a login attempt as the credentials screen shows it. */
enum class DialogInputAdapter {
    NONE,
    PASSWORD_EMPTY,
    PASSWORD_WRONG,
    LOCKED_AND_WAIT,
    USER_LOCKED_OUT,
    USER_NOT_APPROVED,
    USER_NOT_FOUND,
    BUHL_EMAIL_ALREADY_EXIST,
    CALL_SUPPORT,
    LOGIN_SUCCEEDED,
    SERVER_NOT_AVAILABLE,
}
