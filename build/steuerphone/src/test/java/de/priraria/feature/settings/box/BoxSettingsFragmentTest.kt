package de.priraria.feature.settings.box

import de.priraria.api.BuhlBackendApi
import de.priraria.api.ServerSettings
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.annotation.GraphicsMode
import start.Host
import start.HostRunner
import testing.loggedIn
import testing.resumeComposeDispatcher

/** The box settings refuse an address that is none: it stays in the field, which shows why; an added sender can be deleted. */
@RunWith(HostRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the start's graphics: Compose draws the screens' vector icons
class BoxSettingsFragmentTest {

    /** The app's document box started the box's Koin context. */
    @After
    fun stop() = stopKoin()

    @Test
    fun anInvalidSenderIsRefusedWithItsErrorText() = Host().use { host ->
        resumeComposeDispatcher()
        // The hosts of this JVM share the box client's session (the api's Koin singles keep their first server): this host's backend.
        val url = "http://127.0.0.1:${host.backend.port()}/"
        BuhlBackendApi().apply { init("app", "secret", ServerSettings(url)) }.getSessionHandler().serverSettings = ServerSettings(url)
        host.loggedIn()
        host.until { shows("Tax declaration menu") }.tap("Tax declaration menu").tap("Box settings title").until { shows("New email label") }

        host.type("New email label", "kein-absender").tap("Add email description")
        val screen = host.show()
        assertTrue(screen, screen.contains("kein-absender\n(error) Invalid email\n"))
        // an added sender can be deleted again; the own address cannot
        host.type("kein-absender", "chef@firma.de").tap("Add email description").until { shows("delete chef@firma.de") }
        assertTrue(host.show(), host.shows("max@example.org") && !host.shows("delete max@example.org"))
    }
}
