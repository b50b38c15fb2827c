package navigation

import androidx.navigation.NavDirections

/**
 * Where a navigation request leads: another screen of the app (login, main, onboarding), a
 * fragment opened by its name, or a destination of the current nav graph.
 */
sealed class NavigationTarget {
    object LOGIN : NavigationTarget()
    object MAIN : NavigationTarget()
    object OnBoarding : NavigationTarget()

    /** A fragment shown by its class's simple name; [onOpened] runs once it is shown. */
    class Fragment(val name: String, val onOpened: () -> Unit = {}) : NavigationTarget()

    class Directions(val directions: NavDirections) : NavigationTarget()
}
