package de.priraria.steuerphone2020.global.model

/**
 * Provides the direction for navigation.
 */
enum class NavigationDirection{
    /**
     * BuhlNavigation uses this direction when none is passed.
     */
    FORWARD,
    BACKWARD
}
