package de.priraria.steuerphone2020.global.model

/**
 * Categorizes the type of 'no login needed / anonymous'.
 */
enum class Anonymous{
    /**
     * Read through BuhlNavigation.anonymousEnum, which defaults to null when no mode applies.
     */
    ACTIVE,
    ACTIVE_TO_CREATE,
    OPEN_STEUERABRUF
}
