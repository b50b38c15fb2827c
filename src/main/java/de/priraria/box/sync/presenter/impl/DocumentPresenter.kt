package de.priraria.box.sync.presenter.impl

import de.priraria.api.BuhlBackendApi
import de.priraria.api.endpoints.dms.entities.DocumentBatchDeleteAsyncModel
import de.priraria.api.endpoints.dms.entities.DocumentCheckModel
import de.priraria.api.endpoints.dms.entities.DocumentDeletePollingModel
import de.priraria.api.endpoints.dms.entities.DocumentPutMetadataConvenience
import de.priraria.api.endpoints.dms.entities.DocumentRequestData
import de.priraria.api.endpoints.dms.entities.DocumentResponse
import de.priraria.api.endpoints.dms.entities.PutMetadataResponse
import de.priraria.box.sync.presenter.IDocumentPresenter

/**
 * What the sync sends to the DMS endpoints of the backend api.
 */
class DocumentPresenter(private val api: BuhlBackendApi) : IDocumentPresenter {

    override suspend fun sendMetaData(docId: String, body: DocumentPutMetadataConvenience): PutMetadataResponse =
        api.getDms().putMetadata(docId, body)

    override suspend fun uploadCheck(uploadId: List<String>): DocumentCheckModel = api.getDms().getUploadCheck(uploadId)

    override suspend fun uploadNewDocument(pdfData: ByteArray, fileName: String, documentRequestData: DocumentRequestData): DocumentResponse =
        api.getDms().postDocument(pdfData, fileName, documentRequestData)

    override suspend fun uploadNewDocumentWithRealtime(pdfData: ByteArray, fileName: String, documentRequestData: DocumentRequestData): DocumentResponse =
        api.getDms().postDocumentRealtime(pdfData, fileName, documentRequestData)

    override suspend fun deleteDocument(docIds: List<String>): DocumentBatchDeleteAsyncModel = api.getDms().postDocumentsDeleteAsync(docIds)

    override suspend fun getDeleteDocumentPollingStatus(pollingId: String, timeoutInSeconds: Int): DocumentDeletePollingModel =
        api.getDms().getDocumentsDeletePolling(pollingId, timeoutInSeconds)
}
