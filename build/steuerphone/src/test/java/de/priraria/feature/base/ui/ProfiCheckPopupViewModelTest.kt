/*
 * Builds a PurchaseManager on a loopback licence server whose answer follows the licensed flag,
 * and a ProfiCheckPopupViewModel on top of it. After a first refresh the label must be the free
 * string resource. After the flag is set and a forced refresh, it must be the pro one.
 */
package de.priraria.feature.base.ui

import de.priraria.api.ServerSettings
import de.priraria.feature.base.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import on4u.On4uService
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import purchase.PurchaseManager
import qh.CoroutineDispatchers
import qh.TaxYearProvider
import session.SessionHandler
import taxdeclaration.TaxDeclarationStateRepository
import de.priraria.api.session.SessionHandler as ClientSessionHandler
import testing.LoopbackServer

/** The Profi-Check popup's button label: "free" until the licence server reports a licence for the year (set here by the test). */
@RunWith(RobolectricTestRunner::class)
class ProfiCheckPopupViewModelTest {

    /**
     * Read by the server handler on each request, so setting it changes later answers without
     * restarting the server.
     */
    private var licensed = false

    @get:Rule
    val server = LoopbackServer("/cluster/") { exchange ->
        (if (licensed) """{"result":"TRUE","serial":"A1B2C3D4E5F6G7H8J9K0L1M2N"}""" else """{"result":"FALSE"}""")
    }

    @Test
    fun theLabelIsFreeUntilTheYearIsLicensed() = runBlocking {
        val context = RuntimeEnvironment.getApplication()
        val purchaseManager = PurchaseManager(
            On4uService(
                server.retrofit,
            ),
            TaxYearProvider(TaxDeclarationStateRepository()),
        )
        val viewModel = ProfiCheckPopupViewModel(
            purchaseManager,
            CoroutineDispatchers(),
            SessionHandler(ClientSessionHandler(ServerSettings("http://127.0.0.1/"))),
        )

        purchaseManager.refreshLicence()
        assertEquals(context.getString(R.string.purchase_label_free), viewModel.getPurchaseLabel().toText(context))

        licensed = true
        // This refresh is forced, so it goes back to the server after the first one.
        purchaseManager.refreshLicence(force = true)
        assertEquals(context.getString(R.string.purchase_label_pro), viewModel.getPurchaseLabel().toText(context))
    }
}
