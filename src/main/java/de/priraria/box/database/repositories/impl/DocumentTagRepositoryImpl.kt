/*
 * Passes document-tag link operations straight to DocumentTagCrossRefDao, addressing each link by
 * document and tag id.
 */
package de.priraria.box.database.repositories.impl

import de.priraria.box.database.daos.DocumentTagCrossRefDao
import de.priraria.box.database.relations.DocumentTagCrossRef
import de.priraria.box.database.repositories.DocumentTagRepository
import de.priraria.box.database.types.DocumentTagStatus

class DocumentTagRepositoryImpl(private val documentTagCrossRefDao: DocumentTagCrossRefDao) : DocumentTagRepository {

    override suspend fun getDocumentTagRelations(userId: String): List<DocumentTagCrossRef> =
        documentTagCrossRefDao.getAll(userId)

    override suspend fun addDocumentTag(docId: String, tagId: String, userId: String) {
        // A new link starts as NEW, marking it as not yet sent; doc_id and tag_id form the table's
        // primary key, so there is one row per pair.
        documentTagCrossRefDao.insertAllReplace(listOf(DocumentTagCrossRef(docId, tagId, DocumentTagStatus.NEW, userId)))
    }

    override suspend fun updateStatus(docId: String, tagId: String, status: DocumentTagStatus) =
        documentTagCrossRefDao.updateStatus(docId, tagId, status)

    override suspend fun delete(docId: String, tagId: String) = documentTagCrossRefDao.delete(docId, tagId)
}
