package de.priraria.steuerphone2020.feature.additional_topics.view

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import start.Host
import start.HostRunner
import testing.loggedIn

@RunWith(HostRunner::class)
class AdditionalTopicsFragmentTest {

    /** The overview's "Themen hinzufügen" (a sub page) lists the groups; a group's topic opens its form and joins the overview. */
    @Test
    fun anOpenedTopicIsAddedAndNoLongerOffered() = Host().use { host ->
        val account = host.loggedIn()
        host.tap("Meine2020").tap("Themen hinzufügen").tap("Weitere Einkünfte").tap("Einnahmen").tap("Kapitalerträge")
        host.type("Kapitalerträge", "500").back()
        assertEquals(500.0, account.declarations.single().let { it["answers"] as Map<*, *> }["KAP_ERTRAEGE"])
        assertTrue(host.show(), host.shows("Vermietung") && !host.shows("Kapitalerträge"))
        assertTrue(host.back().back().shows("Kapitalerträge"))
    }
}
