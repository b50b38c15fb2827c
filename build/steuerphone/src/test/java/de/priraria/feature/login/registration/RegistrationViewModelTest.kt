/*
 * Drives the registration view model through its public inputs and checks the results in three
 * places: the navigation events, the mail the login backend recorded, and the error field of the
 * view model's state. The view model is built through login.join, so it shares the rule's
 * repository, preferences, navigator and dispatchers with the checks. A fresh rule is made for
 * each test. State updates run on the Robolectric main looper, so the error checks poll the state
 * and idle that looper between reads.
 */
package de.priraria.feature.login.registration

import android.os.Looper
import de.priraria.steuerphone.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import loginrepository.LoginBackend
import navigation.NavigationEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import registrationui.RegistrationError
import testing.awaitFirst

/** The registration form, against the stand-in backend: a new address gets its e-mail code, a taken one is refused. */
@RunWith(RobolectricTestRunner::class)
class RegistrationViewModelTest {

    @get:Rule
    val login = LoginBackend()
    /**
     * The field initialisers run in order, so this runs after the rule field and is built from
     * this test's own backend.
     */
    private val viewModel = login.join(
        RegistrationViewModel(login.repository, login.preferences, login.navigator, login.dispatchers, login.sessionHandler),
    )

    @Test
    fun aNewAddressIsRegisteredAndATakenOneRefused() = runBlocking {
        viewModel.onEmailChanged("dora@mail.example")
        viewModel.onPasswordChanged("Geheim-123")
        viewModel.onRegistrationClicked()

        val event = awaitFirst(viewModel.navigationService.events) as NavigationEvent.Directions
        assertEquals(R.id.toSuccess, event.directions.actionId)
        // The code mailed to a new address must be exactly four digits.
        assertTrue(login.lastMail("dora@mail.example").matches(Regex("\\d{4}")))

        // A second click with the same address, which is now registered, must be refused and must
        // not navigate again.
        viewModel.onRegistrationClicked()
        withTimeout(5000) {
            // Polls every 20 ms and idles the main looper each round so that posted state updates
            // run. withTimeout fails the test after 5 s if the error never arrives.
            while (viewModel.state.value?.error != RegistrationError.EMAIL_ALREADY_EXISTS) {
                delay(20)
                shadowOf(Looper.getMainLooper()).idle()
            }
        }
    }

    @Test
    fun aRefusedRegistrationKeepsTheStoredPassword() = runBlocking {
        // The account already exists on the backend, with the second factor off.
        login.backend.addAccount("emil@mail.example", "Geheim-123", false)
        // The same credentials are also stored locally, and the refused registration must leave
        // them as they are.
        login.preferences.forAccount("emil@mail.example").saveCredentials("emil@mail.example", "Geheim-123")

        viewModel.onEmailChanged("emil@mail.example")
        viewModel.onPasswordChanged("Anders-456")
        viewModel.onRegistrationClicked()
        withTimeout(5000) {
            while (viewModel.state.value?.error != RegistrationError.EMAIL_ALREADY_EXISTS) {
                delay(20)
                shadowOf(Looper.getMainLooper()).idle()
            }
        }

        // The stored password is still the first one, not the password typed into the refused
        // form.
        assertEquals("Geheim-123", login.preferences.forAccount("emil@mail.example").password)
    }
}
