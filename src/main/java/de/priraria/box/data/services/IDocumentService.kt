package de.priraria.box.data.services

import de.priraria.box.data.models.DocumentSyncResult
import de.priraria.box.data.types.UploadSetting
import kotlinx.coroutines.flow.Flow

/**
 * Interface for services that handle saving documents.
 *
 */
interface IDocumentService {
    /**
     * Uploads a document to the server.
     *
     * @param docId The id of the document to upload.
     */
    suspend fun uploadDocument(docId: String)

    /**
     * Unlike sendChanges and syncDocument, this has no default upload setting, so callers must
     * pass one. Ids in this service are strings, while IDocumentFileService takes UUID.
     */
    suspend fun pullToRefresh(uploadSetting: UploadSetting)

    /**
     * Sends changes to the server.
     *
     * @param uploadSetting The upload setting to use.
     */
    suspend fun sendChanges(uploadSetting: UploadSetting = UploadSetting.ALL_DOCUMENTS_AND_METADATA)

    /**
     * Synchronizes all documents with the server.
     *
     * @param uploadSetting The upload setting to use.
     * @return A flow of the document sync result.
     */
    suspend fun syncDocument(uploadSetting: UploadSetting = UploadSetting.ALL_DOCUMENTS_AND_METADATA): Flow<DocumentSyncResult>

    /**
     * Deletes documents by their ID.
     *
     * @param docIds The ids of the documents to delete.
     */
    suspend fun deleteDocuments(docIds: List<String>)
}
