/*
 * Starts a two-step download for a user: a find worker runs first, and a metadata worker runs only
 * after it succeeds, both waiting for network. The method then watches the first step by a fixed
 * id and maps its WorkInfo state to a simple running-or-idle result for callers.
 */
package de.priraria.box.data.workmanager

import android.content.Context

import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager

import de.priraria.box.data.models.DocumentSyncResult
import de.priraria.box.data.workmanager.worker.DocumentFindExtendWorker
import de.priraria.box.data.workmanager.worker.DocumentGetMetadataWorker

import java.util.UUID

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class DocumentDownloads(
    private val context: Context,
) {
    // ---- Run ----

    fun workerLoadAllDocumentsOfUser(userId: String): Flow<DocumentSyncResult> {
        // Set as the find request's id below, so its progress can be looked up after enqueueing.
        val workerId = UUID.randomUUID()
        val myConstraints =
            Constraints
                .Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()

        val inputData =
            Data
                .Builder()
                .putString("userId", userId)
                .build()

        val findWorker =
            OneTimeWorkRequest
                .Builder(DocumentFindExtendWorker::class.java)
                .setInputData(inputData)
                .setConstraints(myConstraints)
                .addTag("DocumentFindExtendWorker")
                .setId(workerId)
                .build()

        val metadataWorker =
            OneTimeWorkRequest
                .Builder(DocumentGetMetadataWorker::class.java)
                .setInputData(inputData)
                .setConstraints(myConstraints)
                .addTag("DocumentGetMetadataWorker")
                .build()

        // MetadataDownloads uses the same unique name "write_documents", so chains from both
        // classes queue one after another; APPEND_OR_REPLACE appends to pending work, or starts
        // fresh when the existing chain failed or was cancelled.
        WorkManager
            .getInstance(context)
            .beginUniqueWork(
                "write_documents",
                ExistingWorkPolicy.APPEND_OR_REPLACE,
                findWorker,
            ).then(metadataWorker)
            .enqueue()

        // Only the find request is tracked, so the result turns Idle once that step ends, even
        // while the metadata step is still running.
        return WorkManager
            .getInstance(context)
            .getWorkInfoByIdFlow(workerId)
            .map { workInfo ->
                when (workInfo?.state) {
                    WorkInfo.State.ENQUEUED,
                    WorkInfo.State.BLOCKED,
                    WorkInfo.State.RUNNING,
                    -> DocumentSyncResult.Running

                    else -> {
                        // SUCCEEDED, FAILED, CANCELLED and a null WorkInfo all map here, so
                        // callers cannot tell failure from success.
                        DocumentSyncResult.Idle
                    }
                }
            }
    }
}
