package de.priraria.steuerphone2020.global.model

/**
 * Data representing the outcome of a navigation command
 */
data class BuhlNavigation(
    val activity: NavigationActivities,
    val content: String? = null,
    val dialogToOpen: String? = null,
    val anonymousEnum: Anonymous? = null,
    val navigationDirection: NavigationDirection = NavigationDirection.FORWARD,
    val backNavigationArgs: Any? = null,
    val canFinishActivity: Boolean = false,
    val isFromOnBoarding: Boolean = false
)
