/*
 * Schedules metadata downloads for a list of server ids, preceded by a user-level upload check, on
 * the "write_documents" queue it shares with DocumentDownloads. The ids are split into chunks
 * small enough for WorkManager's input Data size limit, with one metadata request per chunk, and
 * every chunk request runs after the check succeeds.
 */
package de.priraria.box.data.workmanager

import android.content.Context

import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager

import de.priraria.box.data.workmanager.worker.DocumentGetMetadataWorker
import de.priraria.box.data.workmanager.worker.DocumentUploadCheckWorker

import timber.log.Timber

import java.util.UUID

class MetadataDownloads(
    private val context: Context,
) {
    // Chunk size is derived from a 10240-byte budget and the byte length of a UUID string
    private fun chunkDownToMaxSize(ids: List<String>): List<List<String>> {
        val exampleUuid =
            UUID
                .randomUUID()
                .toString()
                .toByteArray()
        val uuidByteArraySize = exampleUuid.size
        // A UUID string is 36 ASCII bytes, so integer division gives 10240 / 36 = 284, and
        // subtracting 36 leaves 248 ids per chunk; for example, 600 ids become chunks of 248, 248
        // and 104.
        val maxIdsPerChunk = 10240 / (uuidByteArraySize) - uuidByteArraySize
        // An empty id list yields no chunks.
        return ids.chunked(maxIdsPerChunk)
    }

    private fun createMetadataWorker(
        myConstraints: Constraints,
        serverIds: List<String>,
        userId: String,
    ): List<OneTimeWorkRequest> =
        chunkDownToMaxSize(serverIds).map { serverIdsChunk: List<String> ->
            val inputData =
                Data
                    .Builder()
                    .putStringArray("docIds", serverIdsChunk.toTypedArray())
                    .putString("userId", userId)
                    .build()
            // All chunk requests carry the same user id and tag, so only their docIds arrays tell
            // them apart.
            OneTimeWorkRequest
                .Builder(DocumentGetMetadataWorker::class.java)
                .setConstraints(myConstraints)
                .addTag("DocumentGetMetadataWorker")
                .setInputData(inputData)
                .build()
        }

    private fun createUploadCheckWorker(
        myConstraints: Constraints,
        userId: String,
    ): OneTimeWorkRequest {
        val inputData =
            Data
                .Builder()
                .putString("userId", userId)
                .build()
        return OneTimeWorkRequest
            .Builder(DocumentUploadCheckWorker::class.java)
            .setConstraints(myConstraints)
            .addTag("DocumentUploadCheckWorker")
            .setInputData(inputData)
            .build()
    }

    // ---- Run ----

    fun workerLoadMetadata(
        serverIds: List<String>,
        userId: String,
    ) {
        val myConstraints =
            Constraints
                .Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()
        val checkWorker = createUploadCheckWorker(myConstraints, userId)
        val metadataWorker = createMetadataWorker(myConstraints, serverIds, userId)

        Timber.tag("DocSyn").d("loadMetadata")
        WorkManager
            .getInstance(context)
            .beginUniqueWork("write_documents", ExistingWorkPolicy.APPEND_OR_REPLACE, checkWorker)
            .then(metadataWorker)
            .enqueue()
    }
}
