/*
 * Declares the document archive's calls as suspend functions, so each one must run inside a
 * coroutine or another suspend function. Together they cover documents with their content and
 * metadata, single and batch deletion with a polling call, upload checks, document types, user
 * settings and storage, and a webhook query.
 */
package de.priraria.api.endpoints.dms

import de.priraria.api.endpoints.dms.entities.DMSUserSettingsResponse
import de.priraria.api.endpoints.dms.entities.DMSUserStorageModel
import de.priraria.api.endpoints.dms.entities.DocumentBatchDeleteAsyncModel
import de.priraria.api.endpoints.dms.entities.DocumentCheckModel
import de.priraria.api.endpoints.dms.entities.DocumentDeletePollingModel
import de.priraria.api.endpoints.dms.entities.DocumentDeleteResponse
import de.priraria.api.endpoints.dms.entities.DocumentPutMetadataConvenience
import de.priraria.api.endpoints.dms.entities.DocumentRequestData
import de.priraria.api.endpoints.dms.entities.DocumentResponse
import de.priraria.api.endpoints.dms.entities.DocumentTypeGroup
import de.priraria.api.endpoints.dms.entities.FindExtendRequest
import de.priraria.api.endpoints.dms.entities.FindExtendResponse
import de.priraria.api.endpoints.dms.entities.MetadataRequest
import de.priraria.api.endpoints.dms.entities.MetadataResponse
import de.priraria.api.endpoints.dms.entities.PutMetadataResponse
import de.priraria.api.endpoints.dms.entities.WebhookModel

/**
 * DMS (document archive) endpoints.
 */
interface Dms {
    suspend fun deleteDocument(documentId: String): DocumentDeleteResponse

    suspend fun getDocument(documentId: String): MetadataResponse

    /**
     * The content comes back as a plain ByteArray with no response type around it, and the caller
     * supplies mimeType alongside the id.
     */
    suspend fun getDocumentContent(documentId: String, mimeType: String): ByteArray

    suspend fun getDocumentTypes(): List<DocumentTypeGroup>

    /**
     * timeoutInSeconds is an Int counted in seconds, while getWebhook takes its timeout as a Long
     * with no unit in its name.
     */
    suspend fun getDocumentsDeletePolling(pollingId: String, timeoutInSeconds: Int): DocumentDeletePollingModel

    suspend fun getMetadata(requestData: MetadataRequest): MetadataResponse

    suspend fun getUploadCheck(uploadIds: List<String>): DocumentCheckModel

    suspend fun getUserSettings(): DMSUserSettingsResponse

    suspend fun getUserStorage(): DMSUserStorageModel

    /**
     * Unlike the other calls that take ids, documentId here is a nullable list, so a caller may
     * pass null instead of ids.
     */
    suspend fun getWebhook(documentId: List<String>?, receivedAfter: Long, timeout: Long): WebhookModel

    suspend fun postDocument(fileAsByteArray: ByteArray, fileName: String, documentRequestData: DocumentRequestData): DocumentResponse

    /**
     * Takes the same arguments and returns the same DocumentResponse as postDocument, so a caller
     * can switch between the two without changing the call.
     */
    suspend fun postDocumentRealtime(fileAsByteArray: ByteArray, fileName: String, documentRequestData: DocumentRequestData): DocumentResponse

    suspend fun postDocumentsDeleteAsync(ids: List<String>): DocumentBatchDeleteAsyncModel

    suspend fun postFindExtend(requestData: FindExtendRequest): FindExtendResponse

    suspend fun putMetadata(documentId: String, convenience: DocumentPutMetadataConvenience): PutMetadataResponse
}
