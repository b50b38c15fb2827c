package de.priraria.steuerphone2020.global.view

import de.priraria.steuerphone2020.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import start.Host
import start.HostRunner
import testing.loggedIn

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

    /** A form page's toolbar back arrow bears the back button's description, by which it is tapped back to the overview. */
    @Test
    fun theToolbarBackArrowIsNamedAsTheBackButton() = Host(fingerprint = false).use { host ->
        host.loggedIn()
        host.tap("Meine2020").until { shows("Veranlagung") }.tap("Veranlagung").until { shows("Veranlagungsart") }
        host.tap(host.app.getString(R.string.automation_btnBack)).until { shows("Themen hinzufügen") }
        assertFalse(host.show(), host.shows("Veranlagungsart"))
    }
}
