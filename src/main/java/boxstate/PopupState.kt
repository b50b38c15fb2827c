package boxstate

/** A popup of the box's settings. */
sealed class PopupState {
    /** No popup. */
    data object Hidden : PopupState()

    /** The shop page to book Box Plus. */
    data class Result(val url: String) : PopupState()

    /** The page where a booked Box Plus is managed (behind the account's password). */
    data class Password(val url: String) : PopupState()

    /** An error; [action] leads to the settings. */
    data class ErrorNavigation(val action: () -> Unit) : PopupState()

    /** Asks before [address] is no longer allowed; [action] deletes it. */
    data class DeleteDialog(val action: () -> Unit, val address: String) : PopupState()
}
