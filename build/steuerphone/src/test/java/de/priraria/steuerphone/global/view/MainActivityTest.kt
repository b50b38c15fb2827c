package de.priraria.steuerphone.global.view

import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import de.priraria.steuerphone.R
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import settings.TaxYears
import start.Host
import start.HostRunner
import testing.loggedIn
import testing.resumeComposeDispatcher

/** The main screen after a login: its side menu, the logout; and without one, the popup of an expired session. */
@RunWith(HostRunner::class)
class MainActivityTest {

    /** The home list is drawn by Compose, whose main dispatcher an earlier test may have stalled. */
    @Before
    fun resume() = resumeComposeDispatcher()

    /** The app's document box started the box's Koin context. */
    @After
    fun stop() {
        stopKoin()
    }

    private val year = TaxYears.latestTaxYear()

    /** Logged in with a declaration of the year whose answers give a refund of 1.000 € (the wage tax withheld, no income tax due). */
    private fun Host.loggedInWithTheRefund(year: Int = this@MainActivityTest.year) = loggedIn { account ->
        @Suppress("UNCHECKED_CAST")
        (backend.addDeclaration(account.email, year, "Max $year", null)["answers"] as MutableMap<String, Any>)["OB_LOHNSTEUER"] = "1000"
    }

    /** The home list's own menu button, in its top bar once the list has loaded: it opens the settings. */
    private fun Host.homeMenu() = until { shows(HOME_MENU) }.tap(HOME_MENU)

    private fun Host.openedDeclaration(year: Int = this@MainActivityTest.year) = until { shows("Löschen") }.tap("Max $year").until { shows("Persönliche Daten") }

    /** The overview's header shows the refund the stand-in computes from the declaration's answers. */
    @Test
    fun theOverviewsHeaderShowsTheRefund() = Host().use { host ->
        host.loggedInWithTheRefund()
        host.openedDeclaration().until { shows("Erstattung $year: 1.000,00") }
        Unit
    }

    /** Back from the overview shows the home list, which stays (it does not open the declaration again); back from the list leaves the app. */
    @Test
    fun backFromTheOverviewStaysOnTheHomeList() = Host().use { host ->
        host.loggedInWithTheRefund()
        // the first back hides the main screen's action sheet
        host.openedDeclaration().back().back().until { shows("Löschen") }.wait(2)
        assertFalse(host.show(), host.shows("Persönliche Daten"))
        assertEquals(host.back().show(), null, host.activity)
    }

    /** A search in the sheet of topics to add lists only the topics that match it. */
    @Test
    fun theTopicSearchListsOnlyTheMatchingTopics() = Host().use { host ->
        host.loggedInWithTheRefund()
        host.openedDeclaration().scroll(null).tap("Weitere Themen hinzufügen").until { shows("Ehepartner") }
        host.type("suchen", "Kind")
        assertTrue(host.show(), host.shows("Kinder") && !host.shows("Ehepartner"))
    }

    /** The search lists the keywords of the page titles, a keyword the pages; a page found opens in the form. */
    @Test
    fun aPageFoundBySearchOpensInTheForm() = Host().use { host ->
        val page = "Einkünfte aus nichtselbständiger Arbeit Einkünfte aus nichtselbständiger Arbeit"
        host.loggedInWithTheRefund()
        host.openedDeclaration().tap("action_search").type("Suchbegriff", "nichtselbst").tap("nichtselbständiger")
        host.until { shows(page) }.tap(page).until { shows("Bruttoarbeitslohn") }
        Unit
    }

    /** A protected declaration's password popup, after a wrong password, closes on Abbrechen: the home list shows, also after Belege and Steuer. */
    @Test
    fun theWrongPasswordsPopupClosesOnCancel() = Host().use { host ->
        host.loggedIn { host.backend.addDeclaration(it.email, year, "Geschützt", "Pw123456") }
        host.until { shows("Löschen") }.tap("Geschützt").type("Passwort", "falsch1").tap("Öffnen").until { shows("Das Passwort ist falsch.") }
        host.tap("Abbrechen").until { shows("Löschen") }
        assertFalse(host.show(), host.shows("Das Passwort ist falsch."))
        host.tap("Belege").tap("Steuer").until { shows("Löschen") }.wait(1)
        assertFalse(host.show(), host.shows("Das Passwort ist falsch."))
    }

    /**
     * A message of the post box opens its detail (the welcome names the tax year) and is read; back on the home list after the
     * post box and the settings (which its menu opens), the list shows its own top bar alone; after the logout the next
     * account's post box shows its own messages, unread.
     */
    @Test
    fun aPostBoxMessageOpensItsDetail() = Host().use { host ->
        host.loggedIn()
        host.homeMenu().tap("hamburger").tap("navMenuPostboxContainer").until { shows("Willkommen in deinem Postfach") }
        host.tap("Willkommen in deinem Postfach").until { shows("popupButtonNeutral") }
        assertTrue(host.show(), host.shows("Mark unread") && host.shows("Hier findest du Nachrichten zu deiner Steuererklärung $year."))
        // the first back hides the main screen's action sheet; the next ones close the post box and the settings it came from
        host.tap("popupButtonNeutral").back().back().back().until { shows(HOME_MENU) }
        assertFalse(host.show(), host.shows("Postbox title") || host.shows("Settings title") || host.shows("hamburger"))
        host.backend.addAccount("erika@example.org", "Sonne456!", false)
        host.homeMenu().tap("settingsLogout")
        host.type("emailField", "erika@example.org").type("passwordInput", "Sonne456!").tap("loginButton")
        host.homeMenu().tap("hamburger").tap("navMenuPostboxContainer").until { shows("Willkommen in deinem Postfach") }
        assertTrue(host.show(), host.shows("Mark read") && !host.shows("Mark unread"))
    }

    /**
     * A tap on the overview's refund opens its explanation page (of a declaration of the year before: titled by that year), which
     * shows the explanation once, and whose link opens the classic calculation's PDF.
     */
    @Test
    fun theRefundsExplanationOpensTheCalculationsPdf() = Host().use { host ->
        host.loggedInWithTheRefund(year - 1)
        host.openedDeclaration(year - 1).tap("Erstattung").until { shows("fullCalculationLink") && show().contains("Zu versteuerndes Einkommen") }
        assertEquals(host.show(), 1, host.show().split("Zu versteuerndes Einkommen").size - 1)
        assertTrue(host.show(), host.shows("Refund toolbar title: ${year - 1}"))
        host.tap("fullCalculationLink")
        host.until { show().contains("TaxDeclarations/KLASSISCH_STEUERBERECHNUNG.pdf") }
        Unit
    }

    /**
     * The home list's Recruit customers (its badge new) opens the recommendation popup: its share hands on the link of the tax
     * year with the account's encrypted contact number, its action opens its page; after a restart the badge is gone.
     */
    @Test
    fun recruitCustomersSharesTheLinkAndItsBadgeGoes() = Host().use { host ->
        host.loggedIn()
        host.until { shows(RECRUIT) && shows("Neu") }.tap(RECRUIT).until { shows("Share link") }
        val shared = host.tap("Share link").show()
        assertTrue(shared, Regex("\\[shared text] Join with my link: https://www.app-host.example/recruit/$year/\\w+\n").containsMatchIn(shared))
        val asked = host.tap("Recruit customers button").show()
        assertTrue(asked, asked.contains("(opens outside the app) android.intent.action.VIEW https://www.app-host.example/recruit/faq"))
        host.restart().type("passwordInput", "Geheim123!").tap("loginButton").until { shows(RECRUIT) }
        assertFalse(host.show(), host.shows("Neu"))
    }

    private companion object {
        const val RECRUIT = "Recruit customers"
        const val WAGE = "Einkünfte aus nichtselbständiger Arbeit"
        const val HOME_MENU = "Tax declaration menu"
    }

    private fun MainActivity.drawer() = findViewById<DrawerLayout>(R.id.drawerLayout)

    /** The toolbar's menu button (the settings', which the home list's menu opens) opens the side menu; its bookmarks entry shows the bookmarks and closes the menu. */
    @Test
    fun theSideMenuOpensAndItsBookmarksEntryShowsTheBookmarks() = Host().use { host ->
        host.loggedIn()
        val main = host.activity as MainActivity
        host.homeMenu().tap("hamburger")
        assertTrue(main.drawer().isDrawerOpen(GravityCompat.END))
        host.tap("navMenuBookmarksContainer")
        assertFalse(main.drawer().isDrawerOpen(GravityCompat.END))
        assertTrue(host.show(), main.supportFragmentManager.fragments.any { it.javaClass.simpleName == "BookmarksListFragment" })
    }

    /**
     * The side menu's settings entry opens the settings; their logout ends the session and leads to the login's credentials
     * screen, the e-mail filled in. The next account's home list shows its own declarations (not the last account's), and one
     * opens, its form pages with its own values. A session's end (419) logs out the same way.
     */
    @Test
    fun logoutLeadsToTheLogin() = Host().use { host ->
        host.loggedInWithTheRefund()
        // the first back hides the main screen's action sheet
        host.openedDeclaration().back().tap(WAGE).until { shows("moreButton") }.tap(WAGE).until { shows("Bruttoarbeitslohn") }
        host.type("Bruttoarbeitslohn", "40000").done("Bruttoarbeitslohn").until { shows("40.000") }
        host.tap("hamburger")
        host.tap("navMenuSettings")
        host.tap("settingsLogout")
        val screen = host.show()
        assertTrue(screen, screen.contains("LoginActivity") && screen.contains("[field emailField] max@example.org"))
        host.backend.addAccount("erika@example.org", "Sonne456!", false)
        host.backend.addDeclaration("erika@example.org", year, "Erika $year", null)
        host.type("emailField", "erika@example.org").type("passwordInput", "Sonne456!").tap("loginButton")
        host.until { shows("Erika $year") }
        assertFalse(host.show(), host.shows("Max $year"))
        host.tap("Erika $year").until { shows(WAGE) }.back().tap(WAGE).until { shows("moreButton") }.tap(WAGE).until { shows("Bruttoarbeitslohn") }
        assertFalse(host.show(), host.shows("40.000"))
        // Her session ends (idle past its time: 419) as she types: as the logout, the login with her e-mail. After her next
        // login (her declaration still held by the ended session: its two popups) her page shows what the backend holds,
        // not the value that the ended session did not store.
        host.backend.sessionIdleMillis = 1_000
        host.wait(2).type("Bruttoarbeitslohn", "30000").done("Bruttoarbeitslohn").until { show().contains("[field emailField] erika@example.org") }
        host.backend.sessionIdleMillis = 60_000
        host.type("passwordInput", "Sonne456!").tap("loginButton").until { shows("Erika $year") }.tap("Erika $year").until { shows("OK") }.tap("OK")
            .until { shows("OK") }.tap("OK").until { shows(WAGE) }.back().tap(WAGE).until { shows("moreButton") }.tap(WAGE).until { shows("Bruttoarbeitslohn") }
        assertFalse(host.show(), host.shows("30.000"))
    }

    /** The settings show the app's name and version; the legal pages: the side menu's privacy entry and the settings' terms row open their pages in the service-content dialog. */
    @Test
    fun theSideMenuAndTheSettingsOpenTheLegalPages() = Host().use { host ->
        host.loggedIn()
        // the settings' version lines: the app's name and its version
        host.homeMenu().until { shows("settingsVersionText") }
        assertTrue(host.show(), host.shows("Settings version text: SteuerPhone") && host.shows("V1.0"))
        host.tap("hamburger").tap("navPrivacy").until { shows("closeButton") }
        assertTrue(host.show(), host.show().contains("[web page] https://www.vendor.example/datenschutz"))
        host.tap("closeButton").tap("navMenuSettings").tap("settingTermsOfUse").until { shows("closeButton") }
        assertTrue(host.show(), host.show().contains("[web page] https://www.vendor.example/agb"))
    }

    /** Back from the settings, which hide the toolbar's items, the overview shows them again. */
    @Test
    fun backFromTheSettingsTheOverviewShowsItsToolbarItems() = Host().use { host ->
        host.loggedInWithTheRefund()
        host.openedDeclaration().tap("hamburger").tap("navMenuSettings").until { !shows("action_search") }
        // the first back hides the main screen's action sheet
        host.back().back().until { shows("Persönliche Daten") }.wait(1)
        assertTrue(host.show(), host.shows("action_search"))
    }

    /**
     * Without an account, a call that meets the backend's ended session (idle past its time: 419) shows the
     * session-expired popup; its OK leads to the start of the app (the onboarding).
     */
    @Test
    fun theSessionExpiredPopupLeadsToTheStart() = Host().use { host ->
        resumeComposeDispatcher()
        host.launch().tap("Sofort loslegen").tap(TaxYears.latestTaxYear().toString())
        repeat(4) { host.tap("next_button") }
        val main = host.tap("Später").tap("Ohne").activity as MainActivity
        host.backend.sessionIdleMillis = 1_000
        host.wait(2).tap("hamburger").tap("navMenuPostboxContainer")
        assertTrue(host.show(), host.shows(main.getString(R.string.session_timeout_message)))
        host.tap("popupButtonNeutral")
        val screen = host.show()
        assertTrue(screen, screen.contains("OnBoardingActivity"))
    }
}
