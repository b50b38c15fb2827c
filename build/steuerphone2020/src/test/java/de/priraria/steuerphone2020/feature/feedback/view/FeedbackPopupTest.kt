package de.priraria.steuerphone2020.feature.feedback.view

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import start.Host
import start.HostRunner
import testing.loggedIn

@RunWith(HostRunner::class)
class FeedbackPopupTest {

    @Test
    fun theFourthLoginsOverviewAsksForFeedbackOnceItIsNotTheFirstStart() = Host(fingerprint = false).use { host ->
        host.loggedIn { _, declaration ->
            declaration["answers"] = linkedMapOf<String, Any>("OB_BERUF" to "Lehrerin", "OB_BRUTTO" to "40000", "OB_LOHNSTEUER" to "6000")
        }
        // three more logins: the next starts offer the kept e-mail
        repeat(3) { host.restart().type("login_password_input", "Geheim123!").tap("login_button").until { shows("Meine2020") } }
        host.tap("Meine2020").until { shows("Einkünfte aus nichtselbständiger Arbeit") }
        assertFalse(host.shows("Feedback title"))
        // back from a topic's page, the overview is no longer the first start
        host.tap("Einkünfte aus nichtselbständiger Arbeit").until { shows("Automation btn back") }.tap("Automation btn back")
        assertTrue(host.until { shows("Feedback title") }.show(), host.shows("Feedback title"))
    }
}
