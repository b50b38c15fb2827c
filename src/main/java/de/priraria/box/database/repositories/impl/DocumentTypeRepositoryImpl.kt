/*
 * Stores the server's document type groups and their fields through DocumentTypeDao.
 */
package de.priraria.box.database.repositories.impl

import de.priraria.box.database.daos.DocumentTypeDao
import de.priraria.box.database.entities.DocumentTypeField
import de.priraria.box.database.entities.DocumentTypeGroup
import de.priraria.box.database.repositories.DocumentTypeRepository

class DocumentTypeRepositoryImpl(private val documentTypeDao: DocumentTypeDao) : DocumentTypeRepository {

    /**
     * Groups and fields go to the DAO together in one call.
     */
    override suspend fun saveTypes(groups: List<DocumentTypeGroup>, fields: List<DocumentTypeField>) =
        documentTypeDao.insertTypes(groups, fields)
}
