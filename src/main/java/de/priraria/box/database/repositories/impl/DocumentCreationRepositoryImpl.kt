/*
 * Implements DocumentRepository: reads go through DocumentDao, while writes that create documents
 * go through CreateDocumentDao after a user row is inserted for the owner, because
 * document.user_global_id references user.Id. updateFindExtend turns the server's listing into
 * inserts and status updates, and saveDocuments replaces the fields and tag links of updated
 * documents.
 */
package de.priraria.box.database.repositories.impl

import de.priraria.box.database.daos.CreateDocumentDao
import de.priraria.box.database.daos.DocumentDao
import de.priraria.box.database.entities.Document
import de.priraria.box.database.entities.DocumentFieldValue
import de.priraria.box.database.entities.User
import de.priraria.box.database.relations.DocumentTagCrossRef
import de.priraria.box.database.repositories.DocumentRepository
import de.priraria.box.database.repositories.DocumentRepository.DocumentQueries
import de.priraria.box.database.repositories.DocumentRepository.DocumentUpdates
import de.priraria.box.database.repositories.DocumentRepository.Query
import de.priraria.box.database.types.DocumentStatus
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class DocumentCreationRepositoryImpl(
    private val documentDao: DocumentDao,
    private val createDocumentDao: CreateDocumentDao,
) : DocumentRepository {

    /**
     * UserDocumentsQuery and ByUserId resolve to the same getAll call here.
     */
    override suspend fun query(query: DocumentQueries): List<Document> = when (query) {
        is DocumentQueries.UserDocumentsQuery -> documentDao.getAll(query.userId)
        is DocumentQueries.ByUserId -> documentDao.getAll(query.userId)
        is DocumentQueries.DocumentIdsQuery -> documentDao.getByDocIds(query.docIds)
        is DocumentQueries.ByServerIds -> documentDao.getByServerIds(query.serverIds)
        is DocumentQueries.WithoutMetadata -> documentDao.getWithoutMetaData(query.userId)
    }

    override suspend fun query(query: Query): List<Document> = when (query) {
        is Query.ByDocId -> documentDao.getByDocIds(listOf(query.docId))
        is Query.ForUser -> documentDao.getAll(query.userId)
    }

    override suspend fun getDocuments(query: DocumentQueries): List<Document> = query(query)

    /**
     * For one doc id the flow holds an empty list while no row matches and one document otherwise.
     */
    override fun getDocuments(query: Query): Flow<List<Document>> = when (query) {
        is Query.ForUser -> documentDao.getAllFlow(query.userId)
        is Query.ByDocId -> documentDao.getWithFieldsFlow(listOf(query.docId), emptyList()).map { listOfNotNull(it?.document) }
    }

    override suspend fun update(update: DocumentUpdates) = when (update) {
        is DocumentUpdates.DocumentListUpdate -> documentDao.updateAll(update.documents)
    }

    override suspend fun updateFindExtend(
        userId: String,
        documentIds: List<String>?,
        pendingIndexIds: List<String>?,
        pendingDesIds: List<String>?,
    ) {
        // Kotlin's map plus lets later entries win, so a server id in a pending list and in
        // documentIds ends as NO_METADATA; for pendingIndexIds [a] and documentIds [a, b], states
        // maps both a and b to NO_METADATA. Null lists count as empty.
        val states = pendingIndexIds.orEmpty().associateWith { DocumentStatus.READING_CONTENTS } +
            pendingDesIds.orEmpty().associateWith { DocumentStatus.READING_CONTENTS } +
            documentIds.orEmpty().associateWith { DocumentStatus.NO_METADATA }
        // Only documents already stored under one of these server ids; associateBy keeps the last
        // row if two share a server id.
        val known = documentDao.getByServerIds(states.keys.toList()).associateBy { it.serverId }
        // Server ids with no local row become new documents with the listed status; known
        // documents are handled by the updates below, which only write a row whose status actually
        // changes.
        val inserts = states.filterKeys { it !in known }.map { (serverId, status) ->
            Document(userGlobalId = userId, serverId = serverId, status = status)
        }
        // a known document that is ready keeps the state its metadata gave it
        val updates = known.values.filter { states[it.serverId] == DocumentStatus.READING_CONTENTS && it.status != DocumentStatus.READING_CONTENTS }
            .map { it.copy(status = DocumentStatus.READING_CONTENTS) } +
            known.values.filter { states[it.serverId] == DocumentStatus.NO_METADATA && it.status == DocumentStatus.READING_CONTENTS }
                .map { it.copy(status = DocumentStatus.NO_METADATA) }
        createDocumentDao.insertUser(User(userId))
        // No tag links or field values come with a listing, so only document rows are written.
        createDocumentDao.insertAll(inserts, updates, emptyList(), emptyList())
    }

    override suspend fun saveDocuments(
        newDocuments: List<Document>,
        updatedDocuments: List<Document>,
        tagCrossRefs: List<DocumentTagCrossRef>,
        fieldValues: List<DocumentFieldValue>,
    ) {
        newDocuments.map { it.userGlobalId }.distinct().forEach { createDocumentDao.insertUser(User(it)) }
        val updatedIds = updatedDocuments.map { it.docId.toString() }
        // Old field rows and tag links of updated documents are removed before insertAll, so
        // values the server no longer returns do not stay; deleting after insertAll would remove
        // the freshly written field rows.
        createDocumentDao.deleteFields(updatedIds)
        createDocumentDao.deleteSyncedTags(updatedIds)
        createDocumentDao.insertAll(newDocuments, updatedDocuments, tagCrossRefs, fieldValues)
    }

    override suspend fun deleteDocuments(serverIds: List<String>) {
        // The schema cascades deletes from document to document_field and document_field_altered.
        documentDao.deleteByServerID(serverIds)
    }

    override suspend fun markAsDeleted(docIds: List<String>) = documentDao.markAsDeleted(docIds)
}
