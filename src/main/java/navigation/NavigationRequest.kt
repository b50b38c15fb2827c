package navigation

/**
 * A request to open another screen of the app: the target, what it opens with, the dialog to go
 * to next, and whether the current screen (or the start destination) leaves the back stack.
 */
data class NavigationRequest(
    val target: NavigationTarget,
    val content: NavigationContent? = null,
    val nextDialogPath: String? = null,
    val finishCurrentScreen: Boolean = false,
    val openAestBox: Boolean = false,
    val removeStartDestinationFromBackStack: Boolean = false,
    val loadActualTaxDeclaration: Boolean = false,
)
