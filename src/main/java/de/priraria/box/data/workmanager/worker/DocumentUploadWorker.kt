/*
 * Uploads one locally stored document, named by the "docId" input, as a background job and records
 * the outcome on its local row. doWork loads the row, skips rows that already have a server id,
 * reads the encrypted bytes, marks the row UPLOADING, then sends it by the realtime or the normal
 * upload path. Status codes from a response or from a BuhlDmsResponseException go through
 * mapResultStatus to a local status and error message. Any other exception becomes a generic
 * upload failure, and the resulting row is written back once.
 */
package de.priraria.box.data.workmanager.worker

import android.content.Context

import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters

import de.priraria.api.endpoints.dms.entities.DocumentRequestData
import de.priraria.api.endpoints.dms.types.StatusCodes
import de.priraria.api.exceptions.BuhlDmsResponseException
import de.priraria.box.data.di.DataComponent
import de.priraria.box.data.parser.parseDocumentMetadata
import de.priraria.box.database.entities.Document
import de.priraria.box.database.repositories.DocumentRepository
import de.priraria.box.database.types.DocumentStatus
import de.priraria.box.database.types.DocumentUploadErrorResponseMessage

import timber.log.Timber

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class DocumentUploadWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context,params), KoinComponent {
    private val dataComponent by inject<DataComponent>()
    @JvmName("dataComponentOf")
    private fun getDataComponent() = dataComponent

    override suspend fun doWork(): Result {
        val documentId = inputData.getString("docId") ?: return Result.failure()
        val localDocument = getDataComponent().documentRepository().query(DocumentRepository.Query.ByDocId(documentId)).firstOrNull() ?: return Result.failure()
        // A set server id means the upload already happened, so a repeated run ends here without
        // touching the row.
        if (localDocument.serverId != null) {
            return Result.success()
        }

        val updatedDocument  = try {
            // Missing bytes fail the job before the UPLOADING mark, so the row keeps its previous
            // status.
            val byteArray = getDataComponent().fileManager().getEncryptedByteArray(localDocument.docId,localDocument.userGlobalId) ?: return Result.failure()
            // This intermediate write is replaced by the final update below on every path that
            // gets past this line, including failures.
            markUploading(localDocument)
            val requestData = DocumentRequestData(parseDocumentMetadata(localDocument), uploadId = localDocument.docId.toString())
            // Only rows queued as IN_QUEUE_REALTIME take the realtime endpoint; every other status
            // uses the normal upload.
            val response = if (localDocument.status == DocumentStatus.IN_QUEUE_REALTIME) {
                getDataComponent().documentPresenter().uploadNewDocumentWithRealtime(byteArray,localDocument.fallBackFilename,requestData)
            } else {
                getDataComponent().documentPresenter().uploadNewDocument(byteArray,localDocument.fallBackFilename,requestData)
            }
            // A response without a status code is treated as a failed upload.
            val (status, documentUploadErrorResponseMessage) = response.statusCode?.let { mapResultStatus(it) } ?: Pair(DocumentStatus.MESSAGE,
                DocumentUploadErrorResponseMessage.UPLOAD_FAILED
            )
            // The server id is taken only for an accepted status; e.g. code OK maps to
            // READING_CONTENTS, so response.docId is stored, while FILE_TOO_BIG keeps the old
            // null.
            localDocument.copy(
                serverId = if ((status == DocumentStatus.READING_DONE || status == DocumentStatus.READING_CONTENTS)) {response.docId} else { localDocument.serverId},
                status = status, responseMessageUpload = documentUploadErrorResponseMessage
            )
        } catch (e : BuhlDmsResponseException) {
            // The exception carries the status inside an object, so its status field is mapped the
            // same way as a normal response code.
            val (status, documentUploadErrorResponseMessage) = e.statusCode?.let { mapResultStatus(it.status) } ?: Pair(DocumentStatus.MESSAGE, DocumentUploadErrorResponseMessage.UPLOAD_FAILED)
            localDocument.copy(
                serverId = if ((status == DocumentStatus.READING_DONE || status == DocumentStatus.READING_CONTENTS)) {e.docId} else {localDocument.serverId},
                status = status, responseMessageUpload = documentUploadErrorResponseMessage
            )
        } catch (e :Exception) {
            Timber.tag("DocSyn").e(e)
            localDocument.copy(status = DocumentStatus.MESSAGE, responseMessageUpload = DocumentUploadErrorResponseMessage.UPLOAD_FAILED)
        }
        getDataComponent().documentRepository().update(DocumentRepository.DocumentUpdates.DocumentListUpdate(listOf(updatedDocument)))
        // Success is returned even for a failed upload, because the failure is recorded on the row
        // rather than in the job result.
        return Result.success()
    }

    private suspend fun markUploading (localDocument: Document) {
        getDataComponent().documentRepository().update(
            DocumentRepository.DocumentUpdates.DocumentListUpdate(
                listOf(
                    localDocument.copy(
                        status = DocumentStatus.UPLOADING,
                        responseMessageUpload = null
                    )
                )
            )
        )
    }

    /**
     * Turns a server status code into a local status plus an optional user-facing error; null
     * means no error.
     */
    private fun mapResultStatus(resultStatus: Int) : Pair<DocumentStatus,DocumentUploadErrorResponseMessage?> {
        return when (resultStatus) {
            StatusCodes.FILE_SIZE_EXCEEDS_LIMIT.status -> Pair(DocumentStatus.MESSAGE,DocumentUploadErrorResponseMessage.FILE_TOO_BIG)
            StatusCodes.USER_DISK_SPACE_EXCEEDS_LIMIT.status -> Pair(DocumentStatus.MESSAGE,DocumentUploadErrorResponseMessage.USER_DISK_SPACE)
            StatusCodes.UNSUPPORTED_MEDIA_TYPE.status -> Pair(DocumentStatus.MESSAGE,DocumentUploadErrorResponseMessage.UNKNOWN_FILE_TYPE)
            StatusCodes.USER_BLOCKED.status -> Pair(DocumentStatus.MESSAGE,DocumentUploadErrorResponseMessage.USER_BLOCKED)
            StatusCodes.UPLOAD_ID_NOT_UNIQUE.status -> Pair(DocumentStatus.MESSAGE,DocumentUploadErrorResponseMessage.GENERIC)
            // Missing realtime capacity is treated as accepted, the same as OK.
            StatusCodes.NO_REALTIME_CAPACITY.status, StatusCodes.OK.status -> Pair(DocumentStatus.READING_CONTENTS,null)
            else -> Pair(DocumentStatus.MESSAGE, DocumentUploadErrorResponseMessage.UPLOAD_FAILED)
        }
    }
}
