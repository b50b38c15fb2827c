/*
 * Builds a SteuerGptViewModel directly from dispatchers and a session handler and walks its view
 * state through one round trip. It starts Idle; onShowError on the default bottom-sheet state
 * turns it into Error, and that error's onDismiss brings it back to Idle.
 */
package de.priraria.steuergpt.viewmodel

import de.priraria.api.ServerSettings
import de.priraria.api.session.SessionHandler as ClientSessionHandler
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import qh.CoroutineDispatchers
import session.SessionHandler

/** The SteuerGPT screen's sheet shows an error, and dismissing the error brings the screen back to idle. */
@RunWith(RobolectricTestRunner::class)
class SteuerGptViewModelTest {

    @Test
    fun theSheetShowsAnErrorThatIsDismissedBackToIdle() {
        val viewModel = SteuerGptViewModel(CoroutineDispatchers(), SessionHandler(ClientSessionHandler(ServerSettings("http://127.0.0.1/"))))
        assertTrue(viewModel.viewState.value is SteuerGptViewStates.Idle)

        (viewModel.uiState.value as BottomSheetState.Default).onShowError()
        val error = viewModel.viewState.value as SteuerGptViewStates.Error

        error.onDismiss()
        assertTrue(viewModel.viewState.value is SteuerGptViewStates.Idle)
    }
}
