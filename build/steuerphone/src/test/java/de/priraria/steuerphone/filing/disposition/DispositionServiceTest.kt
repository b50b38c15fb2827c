/*
 * Checks that the disposition service built by DispositionModule fetches a year's assessment type
 * from a loopback server once until it is reset, and that its error message flow delivers the
 * message once. The server rule counts every request it answers. It answers each path with a
 * special assessment of two filings, and the message names the year taken from the path's third
 * segment.
 */
package de.priraria.steuerphone.filing.disposition

import de.priraria.steuerphone.filing.disposition.di.DispositionModule
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Retrofit
import testing.LoopbackServer

/** The assessment type that decides the filing flow (one or two filings), loaded through the app's Retrofit endpoint. */
@RunWith(RobolectricTestRunner::class)
class DispositionServiceTest {

    /**
     * Raised by the server's handler on each request; the assertions compare it with the loads
     * that are expected to reach the network.
     */
    private var requests = 0

    /** The editor backend's answer for the year in the path: a special assessment with two filings. */
    @get:Rule
    val server = LoopbackServer("/cluster/") { exchange ->
        requests++
        val year = exchange.requestURI.path.split("/")[2]
        """{"taxDeclarationFilingCount":2,"dispositionType":"BESONDEREVERANLAGUNG",
            "dispositionTypeAssessmentErrorMessage":"Veranlagungsart $year pruefen"}"""
    }

    @Test
    fun theAssessmentTypeIsLoadedOnceAndItsMessageShownOnceUntilReset() = runBlocking {
        val retrofit = server.retrofit
        val service = DispositionModule.getDispositionService(DispositionModule.getDispositionEndpoint(retrofit))

        service.loadDispositionType(2023, forceReload = false)
        // A second load of the same year without forceReload is expected to be served without a
        // request, so the count stays at 1.
        service.loadDispositionType(2023, forceReload = false)
        assertEquals(1, requests)
        // The answer sets taxDeclarationFilingCount to 2, and the loaded type is expected to
        // report a partner for it.
        assertTrue(service.dispositionTypeFlow.value!!.hasPartner())
        assertEquals("Veranlagungsart 2023 pruefen", service.dispostionErrorMessageFlow.first())
        // A second collection that gets nothing within 300 ms makes withTimeoutOrNull return null,
        // so the message is not delivered again.
        assertNull(withTimeoutOrNull(300) { service.dispostionErrorMessageFlow.first() })

        service.reset()
        // After reset, the same year without forceReload goes to the server again, which raises
        // the count to 2.
        service.loadDispositionType(2023, forceReload = false)
        assertEquals(2, requests)
    }
}
