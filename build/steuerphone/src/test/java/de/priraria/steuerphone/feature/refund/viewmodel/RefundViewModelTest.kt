package de.priraria.steuerphone.feature.refund.viewmodel

import backend.Backend
import de.priraria.api.ServerSettings
import de.priraria.api.session.SessionHandler as ClientSessionHandler
import de.priraria.steuerphone.global.network.NetworkModule
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import qh.CoroutineDispatchers
import qh.TaxYearProvider
import refund.RefundService
import session.SessionHandler
import taxdeclaration.TaxDeclarationStateRepository

/** The refund shown over the form follows the backend's computation, with the amount before it (for the count-up). */
@RunWith(RobolectricTestRunner::class)
class RefundViewModelTest {

    private val backend = Backend.start(0)

    @After
    fun stop() = backend.stop()

    @Test
    fun aReloadShowsTheNewRefundWithTheOldOne() = runBlocking {
        val client = ClientSessionHandler(ServerSettings("http://127.0.0.1:${backend.port()}/"))
        val years = TaxYearProvider(TaxDeclarationStateRepository().apply { saveState("d1", null, 2024) })
        val viewModel = RefundViewModel(RefundService(NetworkModule.retrofit { client }, years), years, CoroutineDispatchers(), SessionHandler(client))

        viewModel.reload()
        val first = withTimeout(5000) { viewModel.taxValueFlow.first() }
        assertEquals(listOf(null, 0.0, "2024"), listOf(first.oldValue, first.newValue, first.taxYear))

        backend.sessions.values.single().answers()["OB_LOHNSTEUER"] = 6000
        viewModel.reload()
        val second = withTimeout(5000) { viewModel.taxValueFlow.first { it.newValue != 0.0 } }
        assertEquals(listOf(0.0, 6000.0), listOf(second.oldValue, second.newValue))
    }
}
