package de.priraria.steuerphone.feature.anonymous

import de.priraria.steuerphone.R
import de.priraria.steuerphone.global.view.MainActivity
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import settings.TaxYears
import start.Host
import start.HostRunner
import testing.resumeComposeDispatcher

/**
 * A user who goes on without an account after the first run is in anonymous use (the side menu offers the login, not
 * the settings), its overview is titled by the declaration's tax year, and it gets the save prompt on the 6th screen of
 * the main screen; its registration, confirmed with the
 * mailed code, ends the anonymous use, so the side menu's Abruf opens as for any logged-in user.
 */
@RunWith(HostRunner::class)
class AnonymousSavePromptTest {

    /** The start's first screen navigates on from Compose, whose main dispatcher an earlier test may have stalled. */
    @Before
    fun resume() = resumeComposeDispatcher()

    @After
    fun stop() {
        stopKoin()
    }

    @Test
    fun theSixthScreenWithoutAnAccountShowsTheSavePromptWhoseRegistrationEndsTheAnonymousUse() = Host().use { host ->
        host.launch().tap("Sofort loslegen").tap(TaxYears.latestTaxYear().toString())
        // the first amount page shows its amount, nothing typed yet, whole
        host.tap("next_button").until { shows("Bruttoarbeitslohn") }
        assertTrue(host.show(), host.show().lines().contains("[field ] 0"))
        // an amount with a fraction shows as typed when the page shows again
        host.type("Bruttoarbeitslohn", "1234,56").tap("next_button").tap("Zurück").until { shows("Bruttoarbeitslohn") }
        assertTrue(host.show(), host.show().lines().contains("[field ] 1234,56"))
        repeat(3) { host.tap("next_button") }
        host.tap("Später").tap("Ohne")
        assertTrue(host.show(), host.tap("hamburger").shows("navMenuLoginText") && !host.shows("navMenuSettings"))
        val main = host.activity as MainActivity
        fun prompted() = main.supportFragmentManager.fragments.any { it is AnonymousSavingDialogFragment }
        // the start led on to the form page: the first two screens; the form's search shows the overview behind it,
        // titled by the declaration's tax year, also when it shows again
        fun titled() = host.tap("action_search").until { shows("Steuererklärung ${TaxYears.latestTaxYear()}") }
        titled().back()
        titled()
        assertTrue(host.show(), !prompted())
        host.back()
        assertTrue(host.show(), prompted())

        host.tap("saveButton").type("registrationEmailInput", "anna@mail.example").type("passwordInputWidget", "Geheim-123!")
        host.tap("registerButton").until { backend.lastMail("anna@mail.example") != null }
        host.type("codeInputRow", host.backend.lastMail("anna@mail.example").substringAfterLast(": ")).tap("loginCodeButtonConfirm")
        host.tap("loginCodeButtonNext").until { activity is MainActivity && shows("Tax declaration menu") }
        // the registered user's retrieval checks its status and offers its set-up (the side menu from the settings that the home list's menu opens)
        host.tap("Tax declaration menu").tap("hamburger").tap("navMenuAbrufText").until { shows("steuerabrufSetupStart") }
        assertTrue(host.show(), host.shows("steuerabrufSetupStart"))
    }

    @Test
    fun backFromTheFormAfterThePostBoxLeadsToTheOverviewWhichAsksBeforeLeaving() = Host().use { host ->
        host.launch().tap("Sofort loslegen").tap(TaxYears.latestTaxYear().toString())
        repeat(4) { host.tap("next_button") }
        host.tap("Später").tap("Ohne").tap("hamburger").tap("navMenuPostboxContainer").until { shows("Postbox title") }
        // the post box's first back hides the action sheet, its second leads back to the form
        host.back().back().until { shows("navigationBtnPrimary") }
        host.back().until { shows("Steuererklärung ${TaxYears.latestTaxYear()}") }
        host.back()
        assertTrue(host.show(), host.shows(host.activity!!.getString(R.string.popup_title_leave_app)))
    }
}
