package de.priraria.box.database.repositories

import de.priraria.box.database.entities.AlteredDocumentFieldValue
import de.priraria.box.database.entities.Document

/**
 * The field values the user changed and the server does not know yet.
 */
interface DocumentFieldChangeRepository {
    suspend fun getValuesToSyncByDocument(userId: String): Map<Document, List<AlteredDocumentFieldValue>>

    /** Makes the changed values of these documents their server values, once the server took them. */
    suspend fun copyChanges(docIds: List<String>)
}
