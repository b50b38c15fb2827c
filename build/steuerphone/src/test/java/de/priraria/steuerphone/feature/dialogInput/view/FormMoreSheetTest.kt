package de.priraria.steuerphone.feature.dialogInput.view

import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import settings.TaxYears
import start.Host
import start.HostRunner
import testing.resumeComposeDispatcher

/** The form page's more sheet after a login: its help shows the page's context help, whose form link opens that page (its help without a video shows none); its bookmark keeps a note. */
@RunWith(HostRunner::class)
class FormMoreSheetTest {

    @Before
    fun resume() = resumeComposeDispatcher()

    /** The app's document box started the box's Koin context. */
    @After
    fun stop() {
        stopKoin()
    }

    private val year = TaxYears.latestTaxYear()

    /** Logged in, the declaration opened from the home list, its wage page opened from its topic's sub page. */
    private fun Host.onTheWagePage(): Host {
        backend.addAccount("max@example.org", "Geheim123!", false)
        backend.addDeclaration("max@example.org", year, "Max $year", null)
        launch().tap("Anmelden").type("emailField", "max@example.org").type("passwordInput", "Geheim123!").tap("loginButton")
        until { shows("Löschen") }.tap("Max $year").until { shows(WAGE) }.back() // hides the overview's action sheet
        return tap(WAGE).until { shows("moreButton") }.tap(WAGE).until { shows("Bruttoarbeitslohn") }
    }

    @Test
    fun theMoreSheetsHelpShowsThePagesContextHelpWithItsVideoAndItsLinkToAFormPageOpensThatPage() = Host().use { host ->
        host.onTheWagePage().tap("navigationDotView").tap("Help")
        host.until { shows("Die Lohnsteuerbescheinigung") && shows("openVideoButton") }
        // the help text's link to a form page (rsdlg:///): the help closes and the form shows that page
        host.tap("Werbungskosten").until { shows("Fahrtage") }
        assertFalse(host.show(), host.shows("openVideoButton"))
        // that page's help has no video: no videos title, divider or button
        host.tap("navigationDotView").tap("Help").until { shows("webView") }
        assertFalse(host.show(), host.shows("videosTitle") || host.shows("videosDivider") || host.shows("openVideoButton"))
    }

    @Test
    fun aBookmarkWithANoteIsListedOpensItsPageAndIsDeleted() = Host().use { host ->
        host.onTheWagePage().tap("navigationDotView").tap("Add bookmark")
        host.type("noteEditText", "Lohnsteuerbescheinigung nachreichen").tap("saveButton")
        host.tap("action_details").until { shows("Lohnsteuerbescheinigung nachreichen") }
        host.tap("Lohnsteuerbescheinigung nachreichen").until { shows("moreButton") }
        host.tap("action_details").until { shows("Lohnsteuerbescheinigung nachreichen") }.swipe("Lohnsteuerbescheinigung nachreichen")
        host.wait(1)
        assertFalse(host.show(), host.shows("Lohnsteuerbescheinigung nachreichen"))
    }

    @Test
    fun deleteDataClearsThePageWhichStaysClearedWhenReopened() = Host().use { host ->
        // Each value saved loads the refund anew, on the form's bottom bar and the topic's sub page.
        host.onTheWagePage().type("Bruttoarbeitslohn", "40000").done("Bruttoarbeitslohn").until { shows("40.000") && shows("5.984,00 €") }
        host.back().until { shows("moreButton") && shows("5.984,00 €") }.tap(WAGE).until { shows("40.000") }
        host.tap("navigationDotView").tap("Delete data").tap("Delete dialog confirm").until { !shows("40.000") && shows("Refund label") && shows("0,00 €") }
        host.back().until { shows("moreButton") && shows("Refund label") && shows("0,00 €") }.tap(WAGE).until { shows("Bruttoarbeitslohn") }
        assertFalse(host.show(), host.shows("40.000"))
    }

    private companion object {
        const val WAGE = "Einkünfte aus nichtselbständiger Arbeit"
    }
}
