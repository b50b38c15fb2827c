/*
 * Logs in in two steps through two view models that share one login backend. For an account with
 * the second factor on, the credentials view model emits a TwoFA destination and starts no
 * session. The TwoFA view model is then given that destination's ticket and the token the backend
 * mailed; it emits AfterLogin and starts the session. The ticket is the only state handed from the
 * first step to the second.
 */
package de.priraria.feature.login.twofactorauthentification

import de.priraria.feature.login.credentials.LoginCredentialsViewModel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import loginnavigation.LoginNavigator.Destination
import loginrepository.LoginBackend
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.awaitFirst

/** A login with a second factor: the password leads to the token screen, the mailed token ends the login. */
@RunWith(RobolectricTestRunner::class)
class TwoFAViewModelTest {

    @get:Rule
    val login = LoginBackend()

    @Test
    fun theMailedTokenCompletesTheLogin() = runBlocking {
        // The third argument turns the second factor on, which makes the password step stop at the
        // token screen.
        login.backend.addAccount("dora@mail.example", "Geheim-123", true)
        login.join(LoginCredentialsViewModel(login.dispatchers, login.sessionHandler, login.repository, login.preferences, login.navigator))
            .login("dora@mail.example", "Geheim-123")
        val twoFA = awaitFirst(login.navigator.destinations) as Destination.TwoFA
        assertFalse(login.sessionHandler.isLoggedIn())

        login.join(TwoFAViewModel(twoFA.buhlTicket, login.dispatchers, login.sessionHandler, login.repository, login.navigator))
            .login(token = login.lastMail("dora@mail.example"), remember = false)

        assertTrue(awaitFirst(login.navigator.destinations) is Destination.AfterLogin)
        assertTrue(login.sessionHandler.isLoggedIn())
    }
}
