/*
 * Tests the credential login, the password reset and the lock after wrong passwords against the
 * login backend. Each test gets its own view model through a field built from the rule's parts.
 * Each wait polls a view model value through idle, which delays 20 ms and runs main-looper tasks,
 * inside a 5000 ms timeout.
 */
package de.priraria.feature.login.credentials

import android.os.Looper
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import loginbase.DialogInputAdapter
import loginnavigation.LoginNavigator.Destination
import loginrepository.LoginBackend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import de.priraria.steuerphone.progressbar.model.LoadingType
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.awaitFirst

/** The e-mail and password login and the password reset, against the stand-in backend. */
@RunWith(RobolectricTestRunner::class)
class LoginCredentialsViewModelTest {

    @get:Rule
    val login = LoginBackend()
    /**
     * Property initialisers run in declaration order, so login must be declared above for its
     * parts to exist here.
     */
    private val viewModel = login.join(
        LoginCredentialsViewModel(login.dispatchers, login.sessionHandler, login.repository, login.preferences, login.navigator),
    )

    @Test
    fun aRightPasswordLogsInAndLeavesTheLogin() = runBlocking {
        login.backend.addAccount("anna@mail.example", "Geheim-123", false)

        viewModel.login("anna@mail.example", "falsch")
        // The first attempt has to be handled as a wrong password before the right one is tried.
        withTimeout(5000) { while (viewModel.passwordStatus.value != DialogInputAdapter.PASSWORD_WRONG) idle() }

        viewModel.login("anna@mail.example", "Geheim-123")
        // The first navigation destination after the right password must be AfterLogin.
        assertTrue(awaitFirst(login.navigator.destinations) is Destination.AfterLogin)
        assertTrue(login.sessionHandler.isLoggedIn())
        assertEquals("anna@mail.example", login.preferences.getLastEmail())
    }

    @Test
    fun aPasswordResetMailsALinkAndTellsTheUser() = runBlocking {
        login.backend.addAccount("ben@mail.example", "Geheim-123", false)

        viewModel.sendPasswordReset("ben@mail.example")
        // dialogMessage stays null until the reset answer has been handled; the address it then
        // holds is checked below.
        withTimeout(5000) { while (viewModel.dialogMessage.value == null) idle() }

        assertEquals("ben@mail.example", viewModel.dialogMessage.value)
        // The mailed text is expected to begin with the reset path and its user parameter.
        assertTrue(login.lastMail("ben@mail.example").startsWith("/reset?user="))
    }

    @Test
    fun thirdWrongPasswordLocksTheLoginForAWhile() = runBlocking {
        login.backend.addAccount("carl@mail.example", "Geheim-123", false)
        val account = login.backend.account("carl@mail.example")

        // Two wrong attempts, each awaited with backend counts of 1 and then 2, so that the third
        // attempt is the one expected to lock.
        repeat(2) { wrong ->
            viewModel.login("carl@mail.example", "falsch")
            // the attempt is over when the view model has handled the answer, not when the backend has counted it
            withTimeout(5000) {
                while (account.passwordFailures < wrong + 1 || viewModel.loadingDialogService.loadingType.value != LoadingType.DontShow) idle()
            }
        }
        viewModel.login("carl@mail.example", "falsch")
        withTimeout(5000) {
            // Waits until both the locked status and the countdown are set, as the assertions read
            // both.
            while (viewModel.passwordStatus.value != DialogInputAdapter.LOCKED_AND_WAIT || viewModel.lockCountdown.value == null) idle()
        }

        // The countdown must lie between 1 and 30 inclusive, and the user must still be logged
        // out.
        assertTrue(viewModel.lockCountdown.value!! in 1..30)
        assertTrue(!login.sessionHandler.isLoggedIn())
    }

    private suspend fun idle() {
        delay(20)
        shadowOf(Looper.getMainLooper()).idle()
    }
}
