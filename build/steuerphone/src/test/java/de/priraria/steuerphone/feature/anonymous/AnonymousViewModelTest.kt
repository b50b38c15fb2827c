/*
 * Records which of AnonymousViewModel's popup-trigger checks raise which popup, then follows the
 * login and session steps on the OnBackend base. A temporary declaration without a session and a
 * stored last dialog path set up the anonymous situation. Thirteen checks are made one at a time,
 * each followed by idling the main looper. Every popup is stored with the number of the check that
 * raised it.
 */
package de.priraria.steuerphone.feature.anonymous

import android.os.Looper
import anonymous.AnonymousService
import de.priraria.steuerphone.feature.dialogOverview.model.LastDialogPreferences
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import navigation.NavigationEvent
import navigation.NavigationTarget
import onboarding.OnBoardingRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import popup.PopupType
import qh.CoroutineDispatchers
import qh.TaxYearProvider
import state.AnonymousState
import taxdeclaration.TaxDeclarationStateRepository
import testing.OnBackend
import testing.awaitDone
import testing.awaitFirst

/**
 * The anonymous user is asked to save his data on the 6th screen without a session and has to on
 * the 12th; saving leads to the login with the last dialog to go on with. Closing the temporary
 * session ends it on the stand-in backend.
 */
@RunWith(RobolectricTestRunner::class)
class AnonymousViewModelTest : OnBackend() {

    @Test
    fun asksToSaveOnTheSixthAndTwelfthScreenAndLeadsToTheLogin() = runBlocking {
        val context = RuntimeEnvironment.getApplication()
        val states = TaxDeclarationStateRepository().apply { saveState("tmp", null, 2024) }
        val preferences = LastDialogPreferences(context).apply { saveLastDialogPathForAnonymousMode("AA[M]\\Kinder") }
        val anonymous = AnonymousService()
        val viewModel = join(
            AnonymousViewModel(
                preferences, TaxYearProvider(states), OnBoardingRepository(retrofit), anonymous, CoroutineDispatchers(), sessionHandler,
            ),
        ).apply { injectedTaxDeclarationStateRepository = states }

        val shown = mutableListOf<Pair<Int, PopupType>>()
        var calls = 0
        // observeForever needs no lifecycle owner; the counter is read when a popup arrives, so
        // each entry carries the number of its check.
        viewModel.popups.observeForever { shown += calls to it.type }
        repeat(13) {
            calls++
            viewModel.checkPopupTrigger()
            // Idling after each check delivers that check's popup before calls is incremented
            // again, so the numbers line up.
            shadowOf(Looper.getMainLooper()).idle()
        }
        // Only checks 6 and 12 raise a popup; the 13th check raises none.
        assertEquals(listOf(6 to PopupType.ANONYMOUS_SAVING_POPUP, 12 to PopupType.ANONYMOUS_REQUIRED_SAVING_POPUP), shown)

        viewModel.navigateToLogin()
        val request = (awaitFirst(viewModel.navigationService.events) as NavigationEvent.Navigate).request!!
        assertSame(NavigationTarget.LOGIN, request.target)
        assertEquals("AA[M]\\Kinder", request.nextDialogPath)
        assertFalse(viewModel.currentState().enabled)

        // A session is started first, so closing the temporary session has one to end.
        sessionHandler.startSession()
        // awaitDone waits for the close to finish before the session state is read.
        viewModel.closeTmpSession().awaitDone()
        assertFalse(sessionHandler.isSessionActive())
    }
}
