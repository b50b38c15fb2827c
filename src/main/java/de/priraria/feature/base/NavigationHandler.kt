package de.priraria.feature.base

import navigation.NavigationRequest

/** A screen that opens another screen (login, main, onboarding) for the popups shown over it. */
interface NavigationHandler {
    fun onNavigation(request: NavigationRequest)
}
