/*
 * Starts the box's background work for the current user and puts it in order: every sync first
 * sends the local changes (uploads of waiting documents, then changed field values) and only then
 * loads from the server. Deleting goes to the server first and then clears the rows and files
 * here. The user id is read from the session handler at each use, so the work targets the user
 * logged in at that moment.
 */
package de.priraria.box.data.services.impl

import de.priraria.api.BuhlBackendApi
import de.priraria.box.data.models.DocumentSyncResult
import de.priraria.box.data.services.IDocumentService
import de.priraria.box.data.types.UploadSetting
import de.priraria.box.data.workmanager.DocumentDetailUploads
import de.priraria.box.data.workmanager.DocumentDownloads
import de.priraria.box.data.workmanager.DocumentUploads
import de.priraria.box.data.workmanager.MetadataDownloads
import de.priraria.box.database.repositories.DocumentRepository
import de.priraria.box.database.repositories.DocumentRepository.DocumentQueries
import de.priraria.box.database.types.DocumentStatus
import de.priraria.box.filemanager.IFileManager
import de.priraria.box.sync.presenter.IDocumentPresenter
import kotlinx.coroutines.flow.Flow

/**
 * The document sync of the logged-in user, run by the box's WorkManager chains.
 */
class DocumentServiceImpl(
    private val fileManager: IFileManager,
    private val documentRepository: DocumentRepository,
    private val presenter: IDocumentPresenter,
    private val updateWorkmanager: DocumentDetailUploads,
    private val downloadWorkmanager: DocumentDownloads,
    private val metaDataDownloadWorkmanager: MetadataDownloads,
    private val uploadWorkmanager: DocumentUploads,
    private val api: BuhlBackendApi,
) : IDocumentService {

    private val userId: String get() = api.getSessionHandler().globalUserId

    override suspend fun uploadDocument(docId: String) = uploadWorkmanager.uploadDocument(docId)

    /** Sends what changed here, then loads the metadata of the user's documents anew. */
    override suspend fun pullToRefresh(uploadSetting: UploadSetting) {
        sendChanges(uploadSetting)
        // Only documents that already have a server id have metadata to load, so documents that
        // exist only here are skipped.
        metaDataDownloadWorkmanager.workerLoadMetadata(
            documentRepository.query(DocumentQueries.ByUserId(userId)).mapNotNull { it.serverId },
            userId,
        )
    }

    /** Uploads the documents still waiting for it, then the field values changed here. */
    override suspend fun sendChanges(uploadSetting: UploadSetting) {
        // A document counts as waiting when it has no server id yet and is in one of the queue
        // statuses.
        documentRepository.query(DocumentQueries.ByUserId(userId))
            .filter { it.serverId == null && it.status in WAITING_FOR_UPLOAD }
            .forEach { uploadDocument(it.docId.toString()) }
        updateWorkmanager.workerUploadDocumentDetail(userId)
    }

    /**
     * The returned flow reports Running or Idle for the download of all the user's documents.
     */
    override suspend fun syncDocument(uploadSetting: UploadSetting): Flow<DocumentSyncResult> {
        sendChanges(uploadSetting)
        return downloadWorkmanager.workerLoadAllDocumentsOfUser(userId)
    }

    /** Deletes the documents on the server (waiting for its answer), then here with their files (also those never uploaded). */
    override suspend fun deleteDocuments(docIds: List<String>) {
        val documents = documentRepository.query(DocumentQueries.DocumentIdsQuery(docIds))
        // Documents that were never uploaded have no server id and need no server call.
        val serverIds = documents.mapNotNull { it.serverId }
        if (serverIds.isNotEmpty()) {
            // When the server answers with a polling id, its status is polled with a 30 second
            // limit. Without a polling id, nothing waits.
            presenter.deleteDocument(serverIds).pollingId?.let { presenter.getDeleteDocumentPollingStatus(it, DELETE_TIMEOUT_SECONDS) }
        }
        documentRepository.deleteDocuments(serverIds)
        documentRepository.markAsDeleted(docIds)
        // Files are deleted by the ids of the rows actually found, so an id with no row has no
        // files deleted.
        fileManager.deleteDocumentFiles(documents.map { it.docId }, userId)
    }

    private companion object {
        val WAITING_FOR_UPLOAD = setOf(DocumentStatus.IN_QUEUE, DocumentStatus.IN_QUEUE_UPLOAD, DocumentStatus.IN_QUEUE_REALTIME)
        const val DELETE_TIMEOUT_SECONDS = 30
    }
}
