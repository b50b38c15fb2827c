/*
 * Declares the reads and writes of document-tag links, each link carrying a DocumentTagStatus for
 * the sync.
 */
package de.priraria.box.database.repositories

import de.priraria.box.database.relations.DocumentTagCrossRef
import de.priraria.box.database.types.DocumentTagStatus

/**
 * The links between the user's documents and tags.
 */
interface DocumentTagRepository {
    suspend fun getDocumentTagRelations(userId: String): List<DocumentTagCrossRef>

    suspend fun addDocumentTag(docId: String, tagId: String, userId: String)

    /**
     * Changes only the status of the one link given by document and tag.
     */
    suspend fun updateStatus(docId: String, tagId: String, status: DocumentTagStatus)

    suspend fun delete(docId: String, tagId: String)
}
