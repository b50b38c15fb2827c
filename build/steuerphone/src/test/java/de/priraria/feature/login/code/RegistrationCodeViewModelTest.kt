/*
 * Registers an account through the login repository and drives RegistrationCodeViewModel's code
 * entry. One case submits a wrong code and then the code that was mailed; the other submits wrong
 * codes until attempts run out. Each step waits on pageState by polling it while idling the main
 * looper, and the result is checked on the backend account's approved flag.
 */
package de.priraria.feature.login.code

import android.os.Looper
import codeentry.PageState
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import testing.await
import kotlinx.coroutines.withTimeout
import loginrepository.LoginBackend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The e-mail confirmation of a new account with the code the backend mailed. */
@RunWith(RobolectricTestRunner::class)
class RegistrationCodeViewModelTest {

    @get:Rule
    val login = LoginBackend()

    @Test
    fun theMailedCodeConfirmsTheRegistration() = runBlocking {
        login.repository.register("clara@mail.example", "Geheim-123")
        val viewModel = login.join(RegistrationCodeViewModel("clara@mail.example", login.dispatchers, login.sessionHandler, login.repository, login.navigator))

        viewModel.submitCode(null, "12345")
        awaitState(viewModel, PageState.START_CODE_EMPTY)
        // lastMail returns what the backend last mailed to the address, here the confirmation
        // code.
        viewModel.submitCode(null, login.lastMail("clara@mail.example"))
        awaitState(viewModel, PageState.CONFIRMED)

        assertTrue(login.backend.account("clara@mail.example").approved)
    }

    @Test
    fun wrongCodesRunOutOfAttempts() = runBlocking {
        login.repository.register("emil@mail.example", "Geheim-123")
        val account = login.backend.account("emil@mail.example")
        val viewModel = login.join(RegistrationCodeViewModel("emil@mail.example", login.dispatchers, login.sessionHandler, login.repository, login.navigator))

        // Each wrong code brings a new mail, until the backend sends no more.
        repeat(4) { wrong ->
            viewModel.submitCode(null, "abcd")
            // The registration mail counts as the first, so the wrong attempts 0 to 3 wait for 2,
            // 3, 4 and 5 mails sent. The fifth wrong code is the one expected to end the attempts.
            await { if (account.otpSent >= wrong + 2) Unit else null }
        }
        viewModel.submitCode(null, "abcd")
        awaitState(viewModel, PageState.START_CODE_NO_MORE_ATTEMPTS)
        assertTrue(!account.approved)
    }

    /**
     * Polls every 20 ms, running main-looper tasks in between. withTimeout throws after 5000 ms if
     * the state never arrives, and the assertion after the loop confirms the state that was
     * reached.
     */
    private suspend fun awaitState(viewModel: RegistrationCodeViewModel, state: PageState) = withTimeout(5000) {
        while (viewModel.pageState.value != state) {
            delay(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(state, viewModel.pageState.value)
    }
}
