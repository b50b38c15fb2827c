package de.priraria.steuerphone2020.feature.search.view

import org.junit.Test
import org.junit.runner.RunWith
import start.Host
import start.HostRunner

@RunWith(HostRunner::class)
class GlobalSearchFragmentTest {

    @Test
    fun aKeywordFindsThePagesAndAResultOpensItsForm() {
        Host().use { host ->
            val account = host.backend.addAccount("max@example.org", "Geheim123!", false)
            host.backend.addDeclaration(account.email, 2020, "Meine2020", null)
            host.launch().tap("startLoginBtn").type("login_email_input", account.email)
                .type("login_password_input", "Geheim123!").tap("login_button").until { shows("Meine2020") }
            host.tap("Meine2020").until { shows("searchButton") }
            host.tap("searchButton").type("searchViewAutoCompleteEditText", "Arb").until { shows("Arbeitsmittel") }
            host.tap("Arbeit").until { shows("Wege zur Arbeit") }
            host.tap("Wege zur Arbeit").until { shows("Fahrtage") }
        }
    }
}
