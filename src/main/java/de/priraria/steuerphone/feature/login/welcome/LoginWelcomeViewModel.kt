/*
 * Turns welcome-screen actions into analytics events and navigation requests. It uses track and
 * navigationService from BaseViewModel, and the navigation events are then carried out through the
 * fragment that exposes this view model as its navigateViewModel.
 */
package de.priraria.steuerphone.feature.login.welcome

import tracking.AnalyticsEvent
import dagger.hilt.android.lifecycle.HiltViewModel
import de.priraria.feature.base.BaseViewModel
import qh.CoroutineDispatchers
import navigation.NavigationEvent
import javax.inject.Inject
import servicecontent.ServiceContentNavigationFactory
import servicecontent.ServiceContentType
import session.SessionHandler

@HiltViewModel
internal class LoginWelcomeViewModel @Inject constructor(
    dispatchers: CoroutineDispatchers,
    sessionHandler: SessionHandler,
    private val serviceContentNavigationFactory: ServiceContentNavigationFactory,
) : BaseViewModel(dispatchers, sessionHandler) {

    fun showLoginScreen() {
        track(AnalyticsEvent.LOGIN_ANGEZEIGT)
        val destination = LoginWelcomeFragmentDirections.actionToLogin()
        navigationService.navigate(NavigationEvent.Directions(destination))
    }

    fun onIntroStart() {
        // A single intro tap records two events, in this order.
        track(AnalyticsEvent.INTRO_SOFORT_LOSLEGEN)
        track(AnalyticsEvent.INTRO_JAHR)
    }

    fun onServiceContentClick(serviceContentType: ServiceContentType) {
        // The factory turns the content type into the navigation event for that content.
        navigationService.navigate(serviceContentNavigationFactory.create(serviceContentType))
    }
}
