/*
 * Queues one background job that uploads document detail data for the given user once a network
 * connection is available, handing the user id to the worker as input data.
 */
package de.priraria.box.data.workmanager

import android.content.Context

import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager

import de.priraria.box.data.workmanager.worker.DocumentUploadDetailWorker

import timber.log.Timber

class DocumentDetailUploads(
    private val context: Context,
) {
    // ---- Run ----

    fun workerUploadDocumentDetail(userId: String) {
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

        Timber.tag("DocSyn").d("uploadDocumentDetail")
        val uploadWorker =
            OneTimeWorkRequest
                .Builder(DocumentUploadDetailWorker::class.java)
                .setConstraints(myConstraints)
                .setInputData(inputData)
                .addTag("DocumentUploadDetailWorker")
                .build()

        // The unique name is the same for every user, so a call made while earlier work is still
        // pending appends behind it; if that earlier chain failed or was cancelled,
        // APPEND_OR_REPLACE starts a new chain instead of appending.
        WorkManager
            .getInstance(context)
            .enqueueUniqueWork(
                "UploadMetadataUniqueWorker",
                ExistingWorkPolicy.APPEND_OR_REPLACE,
                uploadWorker,
            )
    }
}
