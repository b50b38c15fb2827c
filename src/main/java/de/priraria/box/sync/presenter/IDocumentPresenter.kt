/*
 * Declares suspending write operations on documents: metadata updates by document id, upload
 * checks for a list of upload ids, two upload variants, and batch deletion. Both upload variants
 * take the same PDF bytes, file name and request data, and both return a DocumentResponse.
 * Deletion of a list of ids returns an async model. A separate polling call, given a polling id
 * and a timeout in seconds, returns a delete polling model, so deletion progress is read after the
 * delete call rather than from it.
 */
package de.priraria.box.sync.presenter

import de.priraria.api.endpoints.dms.entities.DocumentBatchDeleteAsyncModel
import de.priraria.api.endpoints.dms.entities.DocumentCheckModel
import de.priraria.api.endpoints.dms.entities.DocumentDeletePollingModel
import de.priraria.api.endpoints.dms.entities.DocumentPutMetadataConvenience
import de.priraria.api.endpoints.dms.entities.DocumentRequestData
import de.priraria.api.endpoints.dms.entities.DocumentResponse
import de.priraria.api.endpoints.dms.entities.PutMetadataResponse

interface IDocumentPresenter {
    suspend fun sendMetaData(docId: String, body: DocumentPutMetadataConvenience): PutMetadataResponse

    suspend fun uploadCheck(uploadId: List<String>): DocumentCheckModel

    suspend fun uploadNewDocument(
        pdfData: ByteArray,
        fileName: String,
        documentRequestData: DocumentRequestData,
    ): DocumentResponse

    suspend fun uploadNewDocumentWithRealtime(
        pdfData: ByteArray,
        fileName: String,
        documentRequestData: DocumentRequestData,
    ): DocumentResponse

    suspend fun deleteDocument(docIds: List<String>): DocumentBatchDeleteAsyncModel

    suspend fun getDeleteDocumentPollingStatus(
        pollingId: String,
        timeoutInSeconds: Int,
    ): DocumentDeletePollingModel
}
