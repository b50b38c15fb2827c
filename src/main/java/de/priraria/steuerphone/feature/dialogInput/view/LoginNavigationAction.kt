/*
 * Acts as a no-argument callback that dispatches a login event with false, then asks the fragment
 * to navigate to login while finishing the current screen.
 */
package de.priraria.steuerphone.feature.dialogInput.view

import anonymous.AnonymousEvent
import navigation.NavigationTarget
import navigation.NavigationRequest

internal class LoginNavigationAction(private val fragment: DialogInputFragment) : () -> kotlin.Unit {
    override operator fun invoke() {
        fragment.anonymousService.dispatch(AnonymousEvent.LoginEvent(false))
        fragment.onNavigation(NavigationRequest(NavigationTarget.LOGIN, finishCurrentScreen = true))
    }
}
