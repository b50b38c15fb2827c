package de.priraria.steuerphone2020.feature.steuerabruf.view

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import start.Host
import start.HostRunner

@RunWith(HostRunner::class)
class SteuerabrufPopupTest {

    @Test
    fun theSetUpEndsWithTheRequestPendingAtTheTaxOffice() = Host(fingerprint = false).use { host ->
        host.backend.addAccount("max@example.org", "Geheim123!", false)
        host.backend.addDeclaration("max@example.org", 2020, "Meine2020", null)
        host.launch().tap("startLoginBtn").type("login_email_input", "max@example.org")
            .type("login_password_input", "Geheim123!").tap("login_button").until { shows("Meine2020") }
        host.tap("Meine2020").until { shows("Abruf ad title") }.tap("Abruf ad title").tap("Abruf btn next")
        // the assistant's pages, then the request on its last one
        host.tap("layoutButton").until { shows("Abruf btn request") }.tap("layoutButton")
        val status = host.until { shows("Abruf success pending title") }.show()
        assertTrue(status, status.contains("Abruf success pending message single"))
        assertTrue(host.tap("layoutButton").show().let { !it.contains("Abruf ad title") })
    }
}
