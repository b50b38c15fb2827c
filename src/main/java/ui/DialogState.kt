package ui

/** The dialog the data transfer of a declaration shows: none, a password prompt or a choice. */
sealed class DialogState {
    object Hidden : DialogState()

    data class Password(
        val text: String?,
        val isSecondPasswordField: Boolean = false,
        val onPasswordSubmitted: (String) -> Unit,
        val onDismiss: () -> Unit,
    ) : DialogState()

    data class Choice(
        val title: String,
        val text: String,
        val choices: List<Option>,
        val password: String?,
        val onDismiss: () -> Unit,
        val onChoice: (Any) -> Unit,
    ) : DialogState()

    /** One answer of a [Choice]: its [value] goes to onChoice. */
    data class Option(val value: Any, val text: String)
}
