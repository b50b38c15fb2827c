/*
 * Pushes network model objects through ObjectOutputStream and ObjectInputStream and compares what
 * comes back. The section case nests lists inside lists: a section list with one item and a text
 * table of one header and one row of one cell. The config case combines platform info, Elster, API
 * and template parts in one response.
 */
package de.priraria.core.network.api.modules

import de.priraria.core.network.api.modules.config.entities.AppConfigApi
import de.priraria.core.network.api.modules.config.entities.AppConfigPlatformInfo
import de.priraria.core.network.api.modules.config.entities.AppConfigResponse
import de.priraria.core.network.api.modules.config.entities.AppConfigTemplates
import de.priraria.core.network.api.modules.config.entities.Elster
import de.priraria.core.network.api.modules.dialog.entities.ColumnHeader
import de.priraria.core.network.api.modules.shared.entities.Section
import de.priraria.core.network.api.modules.shared.entities.SectionList
import de.priraria.core.network.api.modules.shared.entities.TextTable
import de.priraria.core.network.api.modules.shared.entities.TextTableCell
import de.priraria.core.network.api.modules.shared.entities.TextTableRow
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import org.junit.Assert.assertEquals
import org.junit.Test

/** The Serializable models come back whole through Java serialization, as a Bundle writes them. */
class JavaSerializationTest {

    /**
     * Serializes to an in-memory byte array and reads it back. use closes the output stream before
     * toByteArray, which flushes every buffered byte. The cast to T is unchecked, so a wrong type
     * would only surface where the result is used.
     */
    private fun <T> roundTrip(value: T): T {
        val bytes = ByteArrayOutputStream().also { ObjectOutputStream(it).use { out -> out.writeObject(value) } }.toByteArray()
        @Suppress("UNCHECKED_CAST")
        return ObjectInputStream(ByteArrayInputStream(bytes)).use { it.readObject() as T }
    }

    @Test
    fun aSectionWithAListAndATextTable() {
        val section = Section(headline = "Belege", list = SectionList(items = listOf("Quittung")),
            textTables = listOf(TextTable(listOf(ColumnHeader("Betrag")), listOf(TextTableRow(listOf(TextTableCell("12,50")))))))
        assertEquals(section, roundTrip(section))
    }

    @Test
    fun anAppConfigWithItsPlatformElsterApiAndTemplates() {
        val config = AppConfigResponse(androidApp = AppConfigPlatformInfo().apply { startupInfo = "Wartung" }, elster = Elster(true),
            api = AppConfigApi("1", "2", "2025-01-01"), templates = AppConfigTemplates("https://example.org/vorlage"))
        val back = roundTrip(config)
        assertEquals("Wartung", back.androidApp?.startupInfo)
        // startupInfo is set after construction, so it is checked on its own first. The rest of
        // the config is then compared against the original with the platform info swapped for the
        // deserialized one.
        assertEquals(config.copy(androidApp = back.androidApp), back)
    }
}
