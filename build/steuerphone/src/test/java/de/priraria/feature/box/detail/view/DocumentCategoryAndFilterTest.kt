/*
 * Drives the whole app in a Host against its test backend. Two ready documents are put into the
 * account's archive, the user logs in and opens the box tab. The first document is renamed and
 * then given a category, the second gets a category and then a new name, and the archive's stored
 * user values are checked. Last, the box filter is set to one category, and the list must drop the
 * other document. use closes the host at the end.
 */
package de.priraria.feature.box.detail.view

import backend.DocumentArchive
import de.priraria.api.BuhlBackendApi
import de.priraria.api.ServerSettings
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.annotation.GraphicsMode
import start.Host
import start.HostRunner
import testing.resumeComposeDispatcher

/** Two documents of the archive, from the box tab: renamed and given a category in either order, then filtered by category. */
@RunWith(HostRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DocumentCategoryAndFilterTest {

    @After
    fun stop() = stopKoin()

    @Test
    fun aRenameRightBeforeOrAfterACategoryKeepsBothAndTheFilterNarrowsTheList() = Host().use { host ->
        resumeComposeDispatcher()
        val url = "http://127.0.0.1:${host.backend.port()}/"
        // Sets the box client's session to this host's backend before login, so the box's document
        // requests go to this host.
        BuhlBackendApi().apply { init("app", "secret", ServerSettings(url)) }.getSessionHandler().serverSettings = ServerSettings(url)
        val account = host.backend.addAccount("max@example.org", "Geheim123!", false)
        val archive = host.backend.archive.store(account.id).documents
        archive["doc-1"] = DocumentArchive.Document("doc-1", "READY", "Quittung.pdf", "up-1", "%PDF-1.4".toByteArray())
        archive["doc-2"] = DocumentArchive.Document("doc-2", "READY", "Rechnung.pdf", "up-2", "%PDF-1.4".toByteArray())
        host.launch().tap("Anmelden").type("emailField", "max@example.org").type("passwordInput", "Geheim123!").tap("loginButton")
        host.tap("Belege").until { shows("Quittung") && shows("Rechnung") }

        // First document: rename and confirm, then choose the category, then two back steps to
        // return to the list.
        host.tap("Quittung").type("Quittung", "Tankbeleg").done("Tankbeleg").tap("Nicht für meine Steuer").tap("Werbungskosten").back().back()
        // Second document in the reverse order: category first, then the rename, then one back
        // step.
        host.until { shows("Rechnung") }.tap("Rechnung").tap("Nicht für meine Steuer").tap("Sonderausgaben").type("Rechnung", "Spende").done("Spende").back()
        host.until { shows("Tankbeleg") && shows("Spende") }
        for ((id, title) in listOf("doc-1" to "Tankbeleg", "doc-2" to "Spende")) {
            val values = archive.getValue(id).userValues
            // values.toString() is the failure message, so a mismatch shows every stored value.
            assertEquals(values.toString(), title, values.getValue("Title").get("value").asString)
            // Exactly two user values per document: the Title and one other, so neither change
            // dropped or duplicated the other.
            assertEquals(values.toString(), 2, values.size)
        }

        // The button label carries the count of documents the chosen category matches, which is 1
        // here.
        host.tap("boxFilter").tap("Werbungskosten").tap("Show 1 documents").until { !shows("Spende") }
        assertTrue(host.shows("Tankbeleg"))
    }
}
