/*
 * Declares the read side of the document screens: flows that follow a user's documents and tags,
 * and one-shot reads of a single document or all field values.
 */
package de.priraria.box.database.repositories

import de.priraria.box.database.entities.DocumentFieldValue
import de.priraria.box.database.entities.Tag
import de.priraria.box.database.relations.DocumentWithFields
import kotlinx.coroutines.flow.Flow

/**
 * The user's documents with their field values, category and tags.
 */
interface DocumentWithFieldsRepository {
    fun getDocuments(userId: String): Flow<List<DocumentWithFields>>

    fun getTags(userId: String): Flow<List<Tag>>

    suspend fun getDocumentWithFields(documentId: String): DocumentWithFields

    suspend fun getFields(userId: String): List<DocumentFieldValue>
}
