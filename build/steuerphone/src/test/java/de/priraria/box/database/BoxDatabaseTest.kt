/*
 * Round-trips one document through a fresh BoxDatabase. A category, a user row, the document and
 * one tax-category field value go in. The status is updated, and the document is read back with
 * its fields and category, then deleted by server id. The field's value 2000100 is the number the
 * category was inserted with, and the loaded relation carries that category's name.
 */
package de.priraria.box.database

import org.robolectric.RuntimeEnvironment
import de.priraria.box.database.entities.Category
import de.priraria.box.database.entities.Document
import de.priraria.box.database.entities.DocumentFieldValue
import de.priraria.box.database.entities.User
import de.priraria.box.database.types.DocumentStatus
import de.priraria.box.database.types.ExtractFieldType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BoxDatabaseTest {

    @Test
    fun documentWithItsFieldsAndCategoryComesBack() = runBlocking(Dispatchers.IO) {
        val db = BoxDatabase.create(RuntimeEnvironment.getApplication())
        db.tagDao() // opens the database
        db.categoryDao().insert(Category(0, 2000100, "Arbeitsmittel", null))
        // The user row is written with raw SQL on the writable database, and only its Id column is
        // set.
        db.openHelper.writableDatabase.execSQL("INSERT INTO user (Id) VALUES ('u1')")
        val document = Document(userGlobalId = "u1", serverId = "s1", fileName = "a/b.pdf", status = DocumentStatus.IN_QUEUE)
        val docId = document.docId.toString()
        db.createDocumentDao().insertAll(listOf(document), emptyList(), emptyList(),
            listOf(DocumentFieldValue(docId, "user_TaxCatID_1", "2000100", ExtractFieldType.NUM)))

        // Only the status changes, so the equality check below expects every other property as it
        // was inserted.
        db.documentDao().updateDocumentStatus(document.docId, DocumentStatus.READING_DONE)
        // The fields are narrowed to the one key asked for; single() fails if zero or several
        // results come back.
        val loaded = db.documentDao().getWithFields(listOf(docId), listOf("user_TaxCatID_1")).single()

        assertEquals(document.copy(status = DocumentStatus.READING_DONE), loaded.document)
        assertEquals("Arbeitsmittel", loaded.category.name)
        assertEquals(listOf("2000100"), loaded.fields.map { it.value })
        db.documentDao().deleteByServerID(listOf("s1"))
        // After the delete, a lookup by the same server id returns an empty list rather than
        // failing.
        assertEquals(emptyList<Document>(), db.documentDao().getByServerIds(listOf("s1")))
        db.close()
    }
}
