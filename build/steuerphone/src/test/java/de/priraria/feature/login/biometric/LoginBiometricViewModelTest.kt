package de.priraria.feature.login.biometric

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import loginnavigation.LoginNavigator.Destination
import loginrepository.LoginBackend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The fingerprint confirmed after a login keeps its session for the next login and goes on to the app. */
@RunWith(RobolectricTestRunner::class)
class LoginBiometricViewModelTest {

    @get:Rule
    val login = LoginBackend()

    @Test
    fun theConfirmedFingerprintKeepsTheSession() = runBlocking {
        val viewModel = login.join(LoginBiometricViewModel("t-session", login.dispatchers, login.sessionHandler, login.preferences, login.navigator))

        viewModel.onRetry()

        assertEquals("t-session", login.preferences.getStoredToken())
        assertTrue(login.navigator.destinations.first() is Destination.AfterLogin)
    }
}
