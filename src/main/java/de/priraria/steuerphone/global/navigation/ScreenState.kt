package de.priraria.steuerphone.global.navigation

/** What a screen shows: still loading, or one of the screen's own states (which extend this). */
abstract class ScreenState {
    object Loading : ScreenState()
}
