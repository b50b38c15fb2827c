package de.priraria.box.database.repositories

import de.priraria.box.database.entities.Document
import de.priraria.box.database.entities.DocumentFieldValue
import de.priraria.box.database.relations.DocumentTagCrossRef
import kotlinx.coroutines.flow.Flow

/**
 * The user's documents as the sync keeps them.
 */
interface DocumentRepository {

    /** One-shot lookups of the sync's workers. */
    sealed interface DocumentQueries {
        /** The user's documents (and those saved before a login). */
        data class UserDocumentsQuery(val userId: String) : DocumentQueries
        data class DocumentIdsQuery(val docIds: List<String>) : DocumentQueries
        data class ByUserId(val userId: String) : DocumentQueries
        data class ByServerIds(val serverIds: List<String>) : DocumentQueries
        /** The user's documents that have no metadata yet. */
        data class WithoutMetadata(val userId: String) : DocumentQueries
    }

    /** Lookups by a document's or a user's id. */
    sealed interface Query {
        data class ByDocId(val docId: String) : Query
        data class ForUser(val userId: String) : Query
    }

    sealed interface DocumentUpdates {
        data class DocumentListUpdate(val documents: List<Document>) : DocumentUpdates
    }

    suspend fun query(query: DocumentQueries): List<Document>

    suspend fun query(query: Query): List<Document>

    suspend fun getDocuments(query: DocumentQueries): List<Document>

    /** Follows the documents of the query as they change. */
    fun getDocuments(query: Query): Flow<List<Document>>

    suspend fun update(update: DocumentUpdates)

    /**
     * Takes the server's listing: documents it knows that are missing here are added (ready ones
     * without metadata yet, pending ones as still being read), known ones take the new state.
     */
    suspend fun updateFindExtend(
        userId: String,
        documentIds: List<String>?,
        pendingIndexIds: List<String>?,
        pendingDesIds: List<String>?,
    )

    /** Writes what the metadata gave: new and changed documents, their tags and field values. */
    suspend fun saveDocuments(
        newDocuments: List<Document>,
        updatedDocuments: List<Document>,
        tagCrossRefs: List<DocumentTagCrossRef>,
        fieldValues: List<DocumentFieldValue>,
    )

    /** Deletes the documents with these server ids, with their fields. */
    suspend fun deleteDocuments(serverIds: List<String>)

    /** Deletes the documents with these doc ids that have no server id; those with one are only flagged deleted. */
    suspend fun markAsDeleted(docIds: List<String>)
}
