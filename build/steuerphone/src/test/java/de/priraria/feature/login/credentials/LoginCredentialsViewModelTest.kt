package de.priraria.feature.login.credentials

import android.os.Looper
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import loginbase.DialogInputAdapter
import loginnavigation.LoginNavigator.Destination
import loginrepository.LoginBackend
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The e-mail and password login and the password reset, against the stand-in backend. */
@RunWith(RobolectricTestRunner::class)
class LoginCredentialsViewModelTest {

    private val login = LoginBackend()
    private val viewModel = login.join(
        LoginCredentialsViewModel(login.dispatchers, login.sessionHandler, login.repository, login.preferences, login.navigator),
    )

    @After
    fun stop() = login.backend.stop()

    @Test
    fun aRightPasswordLogsInAndLeavesTheLogin() = runBlocking {
        login.backend.addAccount("anna@mail.example", "Geheim-123", false)

        viewModel.login("anna@mail.example", "falsch")
        withTimeout(5000) { while (viewModel.passwordStatus.value != DialogInputAdapter.PASSWORD_WRONG) idle() }

        viewModel.login("anna@mail.example", "Geheim-123")
        assertTrue(withTimeout(5000) { login.navigator.destinations.first() } is Destination.AfterLogin)
        assertTrue(login.sessionHandler.isLoggedIn())
        assertEquals("anna@mail.example", login.preferences.getLastEmail())
    }

    @Test
    fun aPasswordResetMailsALinkAndTellsTheUser() = runBlocking {
        login.backend.addAccount("ben@mail.example", "Geheim-123", false)

        viewModel.sendPasswordReset("ben@mail.example")
        withTimeout(5000) { while (viewModel.dialogMessage.value == null) idle() }

        assertEquals("ben@mail.example", viewModel.dialogMessage.value)
        assertTrue(login.lastMail("ben@mail.example").startsWith("/reset?user="))
    }

    private suspend fun idle() {
        delay(20)
        shadowOf(Looper.getMainLooper()).idle()
    }
}
