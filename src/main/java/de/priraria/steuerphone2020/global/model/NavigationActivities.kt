package de.priraria.steuerphone2020.global.model

/**
 * Defines the activity a navigation leads to
 */
enum class NavigationActivities {
    /**
     * BuhlNavigation requires one of these values; activity has no default.
     */
    BACK_PRESS, // previous activity
    MAIN,
    LOGIN,
    ON_BOARDING,
}
