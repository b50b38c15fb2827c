package de.priraria.steuerphone.feature.belegabruf.viewmodel

import android.os.Looper
import de.priraria.api.ServerSettings
import de.priraria.api.session.SessionHandler as ClientSessionHandler
import ho.BelegabrufRepository
import kotlinx.coroutines.Dispatchers
import loading.LoadingDialogService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import qh.CoroutineDispatchers
import qh.TaxYearProvider
import refund.RefundService
import session.SessionHandler
import taxdeclaration.TaxDeclarationStateRepository
import testing.LoopbackServer
import toolbar.ToolbarRepository

/** The automatic retrieval with the tax vouchers reports whether the tax office had records. */
@RunWith(RobolectricTestRunner::class)
class BelegabrufViewModelTest {

    private var sentVouchers: String? = null

    /** The backend's retrieval: two records when the vouchers are fetched, none otherwise. */
    private val server = LoopbackServer("/cluster/2023/rest/vast/runAutomaticVaSt") { exchange ->
        sentVouchers = exchange.requestBody.readBytes().decodeToString()
        val count = if (sentVouchers == "fetchTaxVouchers=true") 2 else 0
        """{"vaStAssistentEndResult":{"recordsCount":$count},"forceCalculateTaxValue":false}"""
    }

    @After
    fun stopServer() = server.close()

    @Test
    fun theNextStepFetchesTheVouchersAndReportsRecords() {
        val retrofit = server.retrofit
        val years = TaxYearProvider(TaxDeclarationStateRepository().apply { saveState("d1", null, 2023) })
        val main = Dispatchers.Main
        val viewModel = BelegabrufViewModel(
            BelegabrufRepository(retrofit), years, RefundService(retrofit, years), CoroutineDispatchers(main, main, main),
            SessionHandler(ClientSessionHandler(ServerSettings("http://127.0.0.1/"))),
        ).apply {
            toolbarRepository = ToolbarRepository()
            loadingDialogService = LoadingDialogService()
        }

        viewModel.onNextClicked()
        val until = System.currentTimeMillis() + 5000
        while (viewModel.recordsAvailable.value == null && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
        }

        assertEquals("fetchTaxVouchers=true", sentVouchers)
        assertEquals(true, viewModel.recordsAvailable.value)
    }
}
