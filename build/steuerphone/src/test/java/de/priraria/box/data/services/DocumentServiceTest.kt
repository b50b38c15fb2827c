/*
 * Inserts a user and one queued document with no server id straight into the box database, deletes
 * the document through the document service, and checks that its row is gone.
 */
package de.priraria.box.data.services

import de.priraria.box.database.BoxDatabase
import de.priraria.box.database.entities.Document
import de.priraria.box.database.entities.User
import de.priraria.box.database.types.DocumentStatus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import testing.OnBackend
import testing.startBox

/** Deleting a document that was never uploaded: it has no server id, and its row goes too. */
@RunWith(RobolectricTestRunner::class)
class DocumentServiceTest : OnBackend() {

    @After
    fun stop() = stopKoin()

    @Test
    fun aDocumentNeverUploadedIsDeletedHere() = runBlocking(Dispatchers.IO) {
        val box = backend.startBox()
        val db = GlobalContext.get().get<BoxDatabase>()
        val document = Document(userGlobalId = "u1", fileName = "scan.pdf", status = DocumentStatus.IN_QUEUE)
        // The owning user row goes in before the document that names it.
        db.createDocumentDao().insertUser(User("u1"))
        // Inserts only the document; the other three lists are empty.
        db.createDocumentDao().insertAll(listOf(document), emptyList(), emptyList(), emptyList())

        box.boxData.documentService.deleteDocuments(listOf(document.docId.toString()))

        // No row remains for that docId.
        assertEquals(emptyList<Document>(), db.documentDao().getByDocIds(listOf(document.docId.toString())))
    }
}
