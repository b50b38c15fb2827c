package navigation

import androidx.navigation.NavDirections

/**
 * A navigation a view model asks for; the screen that shows the view model carries it out
 * (see [NavigationService]). It can be handed on as a fragment result (the help popup's link into a form page).
 */
sealed class NavigationEvent : java.io.Serializable {
    /** To a destination of the nav graph, or (with [request]) to another screen of the app. */
    class Navigate private constructor(val directions: NavDirections?, val request: NavigationRequest?) : NavigationEvent() {
        constructor(directions: NavDirections) : this(directions, null)
        constructor(request: NavigationRequest) : this(null, request)
    }

    class Directions(val directions: NavDirections) : NavigationEvent()

    /** To a dialog destination (popup) of the nav graph. */
    class Dialog(val directions: NavDirections) : NavigationEvent()

    /** To a form dialog of the tax declaration. */
    class NavigateDialog(val directions: NavDirections) : NavigationEvent()

    class Content(val content: NavigationContent) : NavigationEvent()

    class OpenDocument(val document: Any) : NavigationEvent()

    class Target(val target: NavigationTarget) : NavigationEvent()

    object ImportSuccess : NavigationEvent()

    object Back : NavigationEvent()

    object Exit : NavigationEvent()
}
