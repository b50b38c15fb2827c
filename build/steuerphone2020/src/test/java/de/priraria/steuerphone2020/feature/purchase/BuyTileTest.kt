package de.priraria.steuerphone2020.feature.purchase

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import start.Host
import start.HostRunner

@RunWith(HostRunner::class)
class BuyTileTest {

    @Test
    fun onceTheStoreGaveNoPriceTheBuyTileShowsThePaymentError() = Host(fingerprint = false).use { host ->
        val account = host.backend.addAccount("max@example.org", "Geheim123!", false)
        host.backend.addDeclaration(account.email, 2020, "Meine2020", null)
        host.launch().tap("startLoginBtn").type("login_email_input", account.email)
            .type("login_password_input", "Geheim123!").tap("login_button").until { shows("Meine2020") }
        // the store (unpaid) answers the first overview without a price; the next overview has none to offer
        host.tap("Meine2020").until { shows("Werbungskosten") }.tap("homeButton").tap("Start").until { shows("Meine2020") }
        host.tap("Meine2020").until { shows("Werbungskosten") }.tap("Dialog overview taxdeclaration delivery")
        assertTrue(host.show(), host.until { shows("Payment dialog generic error title") }.shows("Payment dialog generic error message"))
    }
}
