/*
 * Checks that LoginWelcomeViewModel's showLoginScreen emits, on its navigation service, a
 * directions event for the action to the login screen.
 */
package de.priraria.steuerphone.feature.login.welcome

import de.priraria.steuerphone.R
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import loginrepository.LoginBackend
import navigation.NavigationEvent
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import servicecontent.ServiceContentNavigationFactory

/** The welcome screen's login button leads to the e-mail and password login of the login graph. */
@RunWith(RobolectricTestRunner::class)
class LoginWelcomeViewModelTest {

    @get:Rule
    val login = LoginBackend()

    @Test
    fun theLoginButtonOpensTheCredentials() = runBlocking {
        val viewModel = login.join(LoginWelcomeViewModel(login.dispatchers, login.sessionHandler, ServiceContentNavigationFactory()))

        viewModel.showLoginScreen()

        // first suspends until an event is emitted, and the cast fails the test if that event is
        // not Directions.
        val event = viewModel.navigationService.events.first() as NavigationEvent.Directions
        // The action id must be the one the login graph declares for the credentials screen.
        assertEquals(R.id.actionToLogin, event.directions.actionId)
    }
}
