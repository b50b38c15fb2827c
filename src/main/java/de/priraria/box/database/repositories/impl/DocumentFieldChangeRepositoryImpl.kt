/*
 * Reads the user's changed field values grouped by document for sending, and after the server
 * accepted them has DocumentFieldDao copy them over the server values of those documents.
 */
package de.priraria.box.database.repositories.impl

import de.priraria.box.database.daos.DocumentFieldAlteredDao
import de.priraria.box.database.daos.DocumentFieldDao
import de.priraria.box.database.entities.AlteredDocumentFieldValue
import de.priraria.box.database.entities.Document
import de.priraria.box.database.repositories.DocumentFieldChangeRepository

class DocumentFieldChangeRepositoryImpl(
    private val documentFieldAlteredDao: DocumentFieldAlteredDao,
    private val documentFieldDao: DocumentFieldDao,
) : DocumentFieldChangeRepository {

    override suspend fun getValuesToSyncByDocument(userId: String): Map<Document, List<AlteredDocumentFieldValue>> =
        documentFieldAlteredDao.getPendingData(userId)

    override suspend fun copyChanges(docIds: List<String>) = documentFieldDao.transferAlteredToFields(docIds)
}
