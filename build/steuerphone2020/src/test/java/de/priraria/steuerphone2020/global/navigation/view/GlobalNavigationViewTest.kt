package de.priraria.steuerphone2020.global.navigation.view

import de.priraria.steuerphone2020.feature.login.LoginActivity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import start.Host
import start.HostRunner
import testing.loggedIn

@RunWith(HostRunner::class)
class GlobalNavigationViewTest {

    /** The side menu of an open declaration shows its refund and items; Start leads to the list, whose menu logs out. */
    @Test
    fun theMenuShowsTheRefundAndLeadsToTheListAndTheLogout(): Unit = Host(fingerprint = false).use { host ->
        host.loggedIn { _, declaration ->
            declaration["viewStates"] = listOf(mapOf("name" to "EDITING", "value" to "2"))
            declaration["answers"] = linkedMapOf<String, Any>("OB_BRUTTO" to 40000.0, "OB_LOHNSTEUER" to 6000.0)
        }
        val menu = host.tap("Meine2020").until { shows("Themen hinzufügen") }.tap("homeButton").until { shows("nav_menu_start_text") }.show()
        assertTrue(menu, menu.contains("Refund\n16,00 €\n[link nav_menu_abruf_text] Steuerabruf\n"))

        host.tap("nav_menu_start_text").until { shows("layoutButton") }.tap("homeButton").until { shows("nav_menu_logout_text") }
        // The list's menu: no start, no SteuerBox banking for an account without it
        assertFalse(host.show(), host.shows("nav_menu_start_text") || host.shows("nav_menu_box_text"))
        host.tap("nav_menu_logout_text").tap("popup_button_neutral").until { activity is LoginActivity }
    }
}
