/*
 * Tests serial-number activation against a loopback server that records each request body and
 * answers every request with a refusal. A serial of the wrong form is marked invalid, and its buy
 * action sends nothing. A well-formed serial is sent once as a form field, and the server's error
 * text lands in the view state with no event emitted. Each Default state carries its own edit and
 * buy actions, so every step reads the current state again before acting.
 */
package de.priraria.feature.purchase.serialNumber

import de.priraria.api.ServerSettings
import dl.SerialNumberRepository
import exceptions.IntermediateExceptionService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import on4u.On4uService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import purchase.PurchaseManager
import qh.CoroutineDispatchers
import qh.TaxYearProvider
import session.SessionHandler
import taxdeclaration.TaxDeclarationStateRepository
import de.priraria.api.session.SessionHandler as ClientSessionHandler
import testing.LoopbackServer
import testing.awaitFirst

/** The licence activation: the serial number's form is checked here, then the server's licence check, which refuses. */
@RunWith(RobolectricTestRunner::class)
class SerialNumberViewModelTest {

    /**
     * Holds the request bodies in the order they arrived; an empty list shows that nothing was
     * sent.
     */
    private val serials = mutableListOf<String>()

    @get:Rule
    val server = LoopbackServer("/cluster/") { exchange ->
        serials += exchange.requestBody.readBytes().decodeToString()
        """{"result":"FALSE","errorText":"Seriennummer unbekannt","shopURL":""}"""
    }

    @Test
    fun aSerialOfTheWrongFormIsNotSentAndTheServerRefusesAnUnknownOne() = runBlocking {
        val on4u = On4uService(
            server.retrofit,
        )
        val years = TaxYearProvider(TaxDeclarationStateRepository())
        val viewModel = SerialNumberViewModel(
            SerialNumberRepository(on4u), PurchaseManager(on4u, years), years,
            CoroutineDispatchers(),
            SessionHandler(ClientSessionHandler(ServerSettings("http://127.0.0.1/"))),
        ).apply { exceptionService = IntermediateExceptionService() }

        (viewModel.state.value as SerialNumberViewState.Default).editAction("ABC-123")
        // Editing replaces the state, so the new Default must be read again before its flags and
        // actions are used.
        val short = viewModel.state.value as SerialNumberViewState.Default
        assertFalse(short.isValid)
        short.buyAction()
        // The buy action of the short serial never reached the server.
        assertTrue(serials.isEmpty())

        short.editAction("A1B2C3D4E5F6G7H8J9K0L1M2N")
        val wellFormed = viewModel.state.value as SerialNumberViewState.Default
        assertTrue(wellFormed.isValid)
        wellFormed.buyAction()
        // Waits for a Default that carries an error text, which only appears after the server has
        // answered.
        val refused = awaitFirst(viewModel.state) { it is SerialNumberViewState.Default && it.errorText != null } as SerialNumberViewState.Default
        assertEquals("serial=A1B2C3D4E5F6G7H8J9K0L1M2N", serials.single())
        assertEquals("Seriennummer unbekannt", refused.errorText)
        // The refusal shows only in the state; no event was emitted.
        assertTrue(viewModel.events.replayCache.isEmpty())
    }
}
