package de.priraria.steuerphone.feature.steuerabruf.view

import de.priraria.steuerphone.global.view.MainActivity
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import settings.TaxYears
import start.Host
import start.HostRunner
import testing.loggedIn
import testing.resumeComposeDispatcher

/** The side menu's retrieval: its form takes the set-up's place, its status the form's; closed, the toolbar is the screen's again (the settings');
 * once the tax office's letter has come, the declaration asks for its activation code, whose popup's second button and "no code yet" line
 * show their words, the line's tap its explanation. */
@RunWith(HostRunner::class)
class SteuerabrufPopupTest {

    @Before
    fun resume() = resumeComposeDispatcher()

    @After
    fun stop() {
        stopKoin()
    }

    @Test
    fun theSetUpRunsToItsStatusOneStepAtATime() = Host().use { host ->
        val year = TaxYears.latestTaxYear()
        host.loggedIn { host.backend.addDeclaration(it.email, year, "Max $year", null) }
        host.until { activity is MainActivity && shows("Tax declaration menu") }.tap("Tax declaration menu").tap("hamburger").tap("navMenuAbrufText")
        host.until { shows("steuerabrufSetupStart") }.tap("steuerabrufSetupStart").until { shows("Beruf") }
        assertFalse(host.show(), host.shows("steuerabrufSetupStart"))

        host.tap("navigationBtnPrimary").tap("navigationBtnPrimary").until { shows("steuerabrufResultClose") }
        assertTrue(host.show(), host.show().contains("Abruf beantragt") && !host.shows("Beruf"))
        host.tap("steuerabrufResultClose").until { !shows("steuerabrufResultClose") }
        assertTrue(host.show(), host.shows("Settings title") && !host.shows("action_search") && !host.show().contains("Persönliche Daten"))
        // the tax office's letter comes 10 s after the request (the stand-in's -Dbackend.letterSeconds by default); back from
        // the settings (the first back hides the main screen's action sheet) to the home list
        host.wait(10).back().back().until { shows("Max $year") }.tap("Max $year").until { shows("popup_button_negative") }
        assertTrue(host.show(), host.show().lines().contains("[button popup_button_negative] Cancel"))
        // its "no code yet" line shows its word, and a tap on it its explanation
        assertTrue(host.show(), host.shows("Ast code no code yet"))
        host.tap("Ast code no code yet").until { shows("Ast code no code yet message") }
        Unit
    }
}
