/*
 * Checks the tax-retrieval assistant. It is started from its ad on the overview and paged through,
 * and on its last page a request leaves a pending status, after which the ad no longer shows.
 */
package de.priraria.steuerphone2020.feature.steuerabruf.view

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import start.Host
import start.HostRunner
import testing.loggedIn

@RunWith(HostRunner::class)
class SteuerabrufPopupTest {

    @Test
    fun theSetUpEndsWithTheRequestPendingAtTheTaxOffice() = Host(fingerprint = false).use { host ->
        host.loggedIn()
        // The ad's title opens the assistant; its next button leaves the first page.
        host.tap("Meine2020").until { shows("Abruf ad title") }.tap("Abruf ad title").tap("Abruf btn next")
        // the assistant's pages, then the request on its last one
        host.tap("layoutButton").until { shows("Abruf btn request") }.tap("layoutButton")
        // The pending status is a separate screen that follows the request.
        val status = host.until { shows("Abruf success pending title") }.show()
        assertTrue(status, status.contains("Abruf success pending message single"))
        // Closing the status must not bring the ad back, because the request is pending.
        assertTrue(host.tap("layoutButton").show().let { !it.contains("Abruf ad title") })
    }
}
