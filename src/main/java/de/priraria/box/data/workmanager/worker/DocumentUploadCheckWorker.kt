/*
 * Matches local documents with the server after upload. It picks documents by the "docId" input
 * array, or takes all documents of the "userId" input when that array is absent. It sends their
 * local ids to an upload check and writes back the server ids that the response maps them to.
 * Matched documents also move from pre-upload statuses to READING_DONE and lose their upload
 * response message. An empty selection succeeds without a request, while a non-OK status or an
 * exception during the check or update ends in failure.
 */
package de.priraria.box.data.workmanager.worker

import android.content.Context

import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

import de.priraria.api.endpoints.dms.types.StatusCodes
import de.priraria.box.data.di.DataComponent
import de.priraria.box.database.entities.Document
import de.priraria.box.database.repositories.DocumentRepository.DocumentQueries
import de.priraria.box.database.repositories.DocumentRepository.DocumentUpdates
import de.priraria.box.database.types.DocumentStatus

import logging.AppLogger

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class DocumentUploadCheckWorker(
    context: Context,
    params: WorkerParameters
) : CoroutineWorker(context, params), KoinComponent {

    private val diComponent: DataComponent by inject()

    /**
     * MESSAGE, UPLOADING and both queue statuses all become READING_DONE, and every other status
     * is kept as it is.
     */
    private fun toReadingStatus(status: DocumentStatus): DocumentStatus =
        when (status) {
            DocumentStatus.MESSAGE,
            DocumentStatus.UPLOADING,
            DocumentStatus.IN_QUEUE_REALTIME,
            DocumentStatus.IN_QUEUE_UPLOAD -> DocumentStatus.READING_DONE

            else -> status
        }


    private suspend fun getDocumentsToCheck(): List<Document> {
        val docIds = inputData.getStringArray("docId")?.toList()
        // Without "docId", every document of the user is checked whatever its server id. A missing
        // "userId" is passed as an empty string.
        return if (docIds == null) {
            diComponent.documentRepository().query(
                DocumentQueries.UserDocumentsQuery(userId = inputData.getString("userId") ?: "")
            )
        } else {
            // Only documents that have not been assigned a server id yet
            diComponent.documentRepository().query(
                DocumentQueries.DocumentIdsQuery(docIds)
            ).filter { it.serverId.isNullOrEmpty() }
        }
    }

    override suspend fun doWork(): Result {

        val documents = getDocumentsToCheck()
        if (documents.isEmpty()) {
            return Result.success()
        }

        return try {
            // Local docIds are sent as strings, and that same string form is the key looked up in
            // response.result.
            val response = diComponent.documentPresenter().uploadCheck(
                documents.map { it.docId.toString() }
            )

            // A non-OK status returns before any local row is changed.
            if (response.statusCode != StatusCodes.OK) {
                return Result.failure()
            }

            // Example: for docs 1 and 2 with result {"1": "abc"}, only doc 1 is copied, with
            // serverId "abc". Doc 2 is left out of the update list. A null result leaves every
            // document out.
            val updated = documents.mapNotNull { doc ->
                val serverDocId = response.result?.get(doc.docId.toString())
                if (serverDocId.isNullOrEmpty()) {
                    return@mapNotNull null
                } else {
                    doc.copy(
                        serverId = serverDocId,
                        status = toReadingStatus(doc.status),
                        responseMessageUpload = null
                    )
                }
            }
            // The update runs even when no document matched and the list is empty.
            diComponent.documentRepository().update(
                DocumentUpdates.DocumentListUpdate(
                    updated)
            )
            Result.success()
        } catch (e: Exception) {
            AppLogger.tag("DocSyn").error(e)
            Result.failure()
        }
    }
}
