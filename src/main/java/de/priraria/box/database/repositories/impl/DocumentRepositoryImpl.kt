/*
 * Implements DocumentWithFieldsRepository over the document, field and tag DAOs, limiting the
 * documents' field rows to the keys the app uses.
 */
package de.priraria.box.database.repositories.impl

import de.priraria.box.database.daos.DocumentDao
import de.priraria.box.database.daos.DocumentFieldDao
import de.priraria.box.database.daos.TagDao
import de.priraria.box.database.entities.DocumentFieldValue
import de.priraria.box.database.entities.Tag
import de.priraria.box.database.relations.DocumentWithFields
import de.priraria.box.database.repositories.DocumentWithFieldsRepository
import de.priraria.box.database.types.DocumentFieldKey
import kotlinx.coroutines.flow.Flow

class DocumentRepositoryImpl(
    private val documentDao: DocumentDao,
    private val documentFieldDao: DocumentFieldDao,
    private val tagDao: TagDao,
) : DocumentWithFieldsRepository {

    /**
     * The nine DocumentFieldKey keys, such as Amount and Title, built once per instance and passed
     * to each document-with-fields query.
     */
    private val fieldFilter = DocumentFieldKey.entries.map { it.key }

    override fun getDocuments(userId: String): Flow<List<DocumentWithFields>> =
        documentDao.getAllWithFieldsFlow(userId, fieldFilter)

    override fun getTags(userId: String): Flow<List<Tag>> = tagDao.getAllFlow(userId)

    override suspend fun getDocumentWithFields(documentId: String): DocumentWithFields =
        documentDao.getSingleWithFields(listOf(documentId), fieldFilter)

    /**
     * Unlike the document reads, the user's field values here are not limited to fieldFilter.
     */
    override suspend fun getFields(userId: String): List<DocumentFieldValue> = documentFieldDao.getAllOfUser(userId)
}
