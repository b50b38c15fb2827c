package codeentry

/** The states of the registration-code screen. */
enum class PageState {
    START,
    START_CODE_EMPTY,
    START_CODE_INVALID,
    START_CODE_NO_MORE_ATTEMPTS,
    CONFIRMED,
    CONFIRMED_WITHOUT_CODE,
    NO_MORE_ATTEMPTS_AND_NO_EMAIL_CONFIRMATION,
}
