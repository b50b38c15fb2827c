package de.priraria.box.database.repositories.impl

import de.priraria.box.database.daos.CreateDocumentDao
import de.priraria.box.database.daos.DocumentDao
import de.priraria.box.database.entities.Document
import de.priraria.box.database.entities.User
import de.priraria.box.database.repositories.DocumentRepository
import de.priraria.box.database.types.DocumentStatus

class DocumentCreationRepositoryImpl(
    private val documentDao: DocumentDao,
    private val createDocumentDao: CreateDocumentDao,
) : DocumentRepository {

    override suspend fun updateFindExtend(
        userId: String,
        documentIds: List<String>?,
        pendingIndexIds: List<String>?,
        pendingDesIds: List<String>?,
    ) {
        val states = pendingIndexIds.orEmpty().associateWith { DocumentStatus.READING_CONTENTS } +
            pendingDesIds.orEmpty().associateWith { DocumentStatus.READING_CONTENTS } +
            documentIds.orEmpty().associateWith { DocumentStatus.NO_METADATA }
        val known = documentDao.getByServerIds(states.keys.toList()).associateBy { it.serverId }
        val inserts = states.filterKeys { it !in known }.map { (serverId, status) ->
            Document(userGlobalId = userId, serverId = serverId, status = status)
        }
        // a known document that is ready keeps the state its metadata gave it
        val updates = known.values.filter { states[it.serverId] == DocumentStatus.READING_CONTENTS && it.status != DocumentStatus.READING_CONTENTS }
            .map { it.copy(status = DocumentStatus.READING_CONTENTS) } +
            known.values.filter { states[it.serverId] == DocumentStatus.NO_METADATA && it.status == DocumentStatus.READING_CONTENTS }
                .map { it.copy(status = DocumentStatus.NO_METADATA) }
        createDocumentDao.insertUser(User(userId))
        createDocumentDao.insertAll(inserts, updates, emptyList(), emptyList())
    }
}
