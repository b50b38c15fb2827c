package de.priraria.steuerphone2020.global.view

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import start.Host
import start.HostRunner

@RunWith(HostRunner::class)
class MainActivityTest {

    /** Without an account the save bar shows on the third page opened; it leads to the login, which saves the declaration. */
    @Test
    fun theAnonymousSaveBarLeadsToTheLoginThatSavesTheDeclaration() = Host(fingerprint = false).use { host ->
        val account = host.backend.addAccount("max@example.org", "Geheim123!", false)
        host.launch().tap("startOnBoardingBtn").tap("2020").tap("nextBtn").type("Beruf", "Lehrerin").tap("nextBtn")
            .type("Bruttoarbeitslohn", "40000").tap("nextBtn").tap("nextBtn").tap("nextBtn").tap("refundLaterBtn").tap("continueAnonymBtn")
        host.tap("Veranlagung").back().tap("Veranlagung").back()
        assertFalse(host.shows("anonymous_bar_button"))
        host.tap("Veranlagung").back().tap("anonymous_bar_button").type("login_email_input", account.email)
            .type("login_password_input", "Geheim123!").tap("login_button").until { account.declarations.isNotEmpty() }
        assertEquals(40000.0, (account.declarations.single()["answers"] as Map<*, *>)["OB_BRUTTO"])
    }
}
