package de.priraria.box.database.repositories

import de.priraria.box.database.entities.DocumentTypeField
import de.priraria.box.database.entities.DocumentTypeGroup

/**
 * The server's catalogue of document types and their fields.
 */
interface DocumentTypeRepository {
    suspend fun saveTypes(groups: List<DocumentTypeGroup>, fields: List<DocumentTypeField>)
}
