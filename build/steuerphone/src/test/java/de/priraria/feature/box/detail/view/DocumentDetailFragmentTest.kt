package de.priraria.feature.box.detail.view

import backend.DocumentArchive
import de.priraria.api.BuhlBackendApi
import de.priraria.api.ServerSettings
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.annotation.GraphicsMode
import start.Host
import start.HostRunner
import testing.loggedIn
import testing.resumeComposeDispatcher

/** A document the archive holds for the account, from the box tab: its detail opens, a new name stays after the sync, and it is deleted. */
@RunWith(HostRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the start's graphics: Compose draws the screens' vector icons
class DocumentDetailFragmentTest {

    /** The app's document box started the box's Koin context. */
    @After
    fun stop() = stopKoin()

    @Test
    fun aDocumentOfTheBoxIsRenamedAndDeleted() = Host().use { host ->
        resumeComposeDispatcher()
        // The hosts of this JVM share the box client's session (the api's Koin singles keep their first server): this host's backend.
        val url = "http://127.0.0.1:${host.backend.port()}/"
        BuhlBackendApi().apply { init("app", "secret", ServerSettings(url)) }.getSessionHandler().serverSettings = ServerSettings(url)
        val account = host.loggedIn { account ->
            host.backend.archive.store(account.id).documents["doc-1"] =
                DocumentArchive.Document("doc-1", "READY", "Quittung.pdf", "up-1", "%PDF-1.4".toByteArray())
        }
        val archive = host.backend.archive.store(account.id).documents
        host.tap("Belege").until { shows("Quittung") }

        host.tap("Quittung").type("Quittung", "Tankbeleg").done("Tankbeleg").tap("back").until { shows("Tankbeleg") }
        assertEquals("Tankbeleg", archive.getValue("doc-1").userValues.getValue("Title").get("value").asString)

        host.tap("Tankbeleg").tap("Delete document").until { shows("No documents to show.") }
        assertEquals(emptySet<String>(), archive.keys)
    }
}
