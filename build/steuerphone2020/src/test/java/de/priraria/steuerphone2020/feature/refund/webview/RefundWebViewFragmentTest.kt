/*
 * Checks that tapping the refund on an open declaration's overview opens a web page that breaks
 * the refund down. The declaration gets its answers before the login, and the test asserts on the
 * text the page shows.
 */
package de.priraria.steuerphone2020.feature.refund.webview

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import start.Host
import start.HostRunner
import testing.loggedIn

@RunWith(HostRunner::class)
class RefundWebViewFragmentTest {

    @Test
    fun theOverviewsRefundOpensItsBreakdownPage(): Unit = Host().use { host ->
        host.loggedIn("Meine Erklärung") { _, declaration ->
            declaration["viewStates"] = listOf(mapOf("name" to "EDITING", "value" to "2"))
            // These two answers produce the asserted figures: 6.000,00 € withheld minus 5.984,00 €
            // income tax gives the 16,00 € refund on the page's first line.
            declaration["answers"] = linkedMapOf<String, Any>("OB_BRUTTO" to 40000.0, "OB_LOHNSTEUER" to 6000.0)
        }
        host.tap("Meine Erklärung").until { shows("refund") }
        // The breakdown: the refund, then the stand-in's computation of it line by line
        val page = host.tap("refund").until { shows("refund_webview_total") }.show()
        // Two separate contains checks, so the lines between the gross wage and the taxable income
        // can change without failing the test; the page text is the failure message.
        assertTrue(page, page.contains("[web page] file:///android_asset\nErstattung 16,00 €\nBruttoarbeitslohn 40.000,00 €\n") &&
            page.contains("Zu versteuerndes Einkommen 32.564,00 €\nEinkommensteuer 5.984,00 €\nEinbehaltene Lohnsteuer 6.000,00 €\n"))
    }
}
