package de.priraria.feature.settings.box

import de.priraria.api.BuhlBackendApi
import de.priraria.api.ServerSettings
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.annotation.GraphicsMode
import java.net.URL
import start.Host
import start.HostRunner
import testing.loggedIn
import testing.resumeComposeDispatcher

/** The box settings refuse an address that is none: it stays in the field, which shows why; an added sender can be deleted; Box Plus opens its shop page; no activity toolbar shows above their own top bar. */
@RunWith(HostRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the start's graphics: Compose draws the screens' vector icons
class BoxSettingsFragmentTest {

    /** The app's document box started the box's Koin context. */
    @After
    fun stop() = stopKoin()

    private fun Host.boxSettings(): Host {
        resumeComposeDispatcher()
        // The hosts of this JVM share the box client's session (the api's Koin singles keep their first server): this host's backend.
        val url = "http://127.0.0.1:${backend.port()}/"
        BuhlBackendApi().apply { init("app", "secret", ServerSettings(url)) }.getSessionHandler().serverSettings = ServerSettings(url)
        loggedIn()
        return until { shows("Tax declaration menu") }.tap("Tax declaration menu").tap("Box settings title").until { shows("New email label") }
    }

    @Test
    fun anInvalidSenderIsRefusedWithItsErrorText() = Host().use { host ->
        host.boxSettings()
        host.type("New email label", "kein-absender").tap("Add email description")
        val screen = host.show()
        assertTrue(screen, screen.contains("kein-absender\n(error) Invalid email\n"))
        // an added sender can be deleted again; the own address cannot
        host.type("kein-absender", "chef@firma.de").tap("Add email description").until { shows("delete chef@firma.de") }
        assertTrue(host.show(), host.shows("max@example.org") && !host.shows("delete max@example.org"))
    }

    /** The box settings draw their own top bar, with no activity toolbar above it; back, the settings show theirs again. */
    @Test
    fun theBoxSettingsShowNoActivityToolbarAndBackLeadsToTheSettings() = Host().use { host ->
        host.boxSettings()
        assertTrue(host.show(), !host.shows("action_search") && !host.shows("hamburger"))
        host.back().back().until { shows("Settings title") } // the first back hides the main screen's action sheet
        assertTrue(host.show(), host.shows("hamburger") && host.shows("Box settings title"))
    }

    /** Box plus book, confirmed in its sheet, opens the shop's Box Plus page for the account, which takes no payment. */
    @Test
    fun boxPlusBookOpensTheShopsBoxPlusPage() = Host().use { host ->
        host.boxSettings().tap("Box plus book").until { shows("Box Plus gives your box more storage.") }.tap("Box plus book")
        var screen = ""
        host.until { show().also { screen += it }.contains("(opens outside the app)") }
        val page = Regex("VIEW (\\S+/shop/box/PLUS\\?customerNumber=u1&BuhlTicket=\\S+)").find(screen)?.groupValues?.get(1)
        assertTrue(screen, page != null && URL(page).readText().contains("Die Bezahlung ist hier nicht möglich."))
    }
}
