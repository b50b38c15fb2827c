package de.priraria.steuerphone.global.navigation

import androidx.navigation.NavDirections

/** What the first screen after the login does: nothing yet, go on to a screen, stay, show an error or close. */
sealed class NavigationState {
    object Initial : NavigationState()

    /** No screen to open: the first screen stays (the app's entry page). */
    object None : NavigationState()

    /** The declaration cannot be opened (e.g. it is locked); [reason] tells why. */
    data class Blocked(val reason: Any) : NavigationState()

    data class Navigate(val navDirections: NavDirections) : NavigationState()

    data class Dialog(val message: String?) : NavigationState()

    object Finish : NavigationState()
}
