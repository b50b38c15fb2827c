package loginstate

/** The outcome of a login attempt as the login screens show it: one type with the credentials screen's. */
typealias LoginState = loginbase.DialogInputAdapter

/** The buttons of the quick login. */
enum class QuickLoginAction {
    ANONYMOUS,
    GO_TO_DIALOG,
    GO_TO_TAX_DECLARATIONS,
    GO_TO_TAX_DECLARATION,
    ACCOUNTS,
}
