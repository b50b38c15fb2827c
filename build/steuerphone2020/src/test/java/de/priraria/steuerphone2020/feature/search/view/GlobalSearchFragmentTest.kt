/*
 * Checks the global search. An unknown word first shows the no-results text, a prefix then lists
 * matching pages, and a chosen result opens its form.
 */
package de.priraria.steuerphone2020.feature.search.view

import org.junit.Assert.assertFalse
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
            // A word no page has finds nothing, which the search says until a word finds pages
            host.tap("searchButton").type("searchViewAutoCompleteEditText", "xyz").done("searchViewAutoCompleteEditText")
                .until { shows("search_no_results_textview") }
            // A prefix is enough to list a page whose title only starts with it.
            host.type("searchViewAutoCompleteEditText", "Arb").until { shows("Arbeitsmittel") }
            // Tapping the entry found for the word lists its pages.
            host.tap("Arbeit").until { shows("Wege zur Arbeit") }
            // Once a word has matched, the earlier no-results text must be gone.
            assertFalse(host.shows("search_no_results_textview"))
            // Opening the result lands on its form, which is recognised by one of its field
            // labels.
            host.tap("Wege zur Arbeit").until { shows("Fahrtage") }
        }
    }
}
