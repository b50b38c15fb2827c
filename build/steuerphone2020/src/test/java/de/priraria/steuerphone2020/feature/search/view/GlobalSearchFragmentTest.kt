package de.priraria.steuerphone2020.feature.search.view

import org.junit.Test
import org.junit.runner.RunWith
import start.Host
import start.HostRunner
import testing.loggedIn

@RunWith(HostRunner::class)
class GlobalSearchFragmentTest {

    @Test
    fun aKeywordFindsThePagesAndAResultOpensItsForm() {
        Host().use { host ->
            host.loggedIn()
            host.tap("Meine2020").until { shows("searchButton") }
            host.tap("searchButton").type("searchViewAutoCompleteEditText", "Arb").until { shows("Arbeitsmittel") }
            host.tap("Arbeit").until { shows("Wege zur Arbeit") }
            host.tap("Wege zur Arbeit").until { shows("Fahrtage") }
        }
    }
}
