/*
 * Uploads one document in two chained steps: a check worker runs first, and the upload worker runs
 * only if the check succeeds, both requiring network. Two private builders create the requests
 * from the same constraints and document id.
 */
package de.priraria.box.data.workmanager

import android.content.Context

import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager

import de.priraria.box.data.workmanager.worker.DocumentUploadCheckWorker
import de.priraria.box.data.workmanager.worker.DocumentUploadWorker

import timber.log.Timber

class DocumentUploads(
    private val context: Context,
) {
    private fun createUploadCheckWorker(
        myConstraints: Constraints,
        docId: String,
    ): OneTimeWorkRequest {
        val inputData =
            Data
                .Builder()
                .putStringArray("docId", arrayOf(docId))
                .build()
        return OneTimeWorkRequest
            .Builder(DocumentUploadCheckWorker::class.java)
            .setConstraints(myConstraints)
            .addTag("DocumentUploadCheckWorker")
            .setInputData(inputData)
            .build()
    }

    private fun createUploadWorker(
        myConstraints: Constraints,
        docId: String,
    ): OneTimeWorkRequest {
        val inputData =
            Data
                .Builder()
                .putAll(mapOf("docId" to docId))
                .build()

        return OneTimeWorkRequest
            .Builder(DocumentUploadWorker::class.java)
            .setConstraints(myConstraints)
            .addTag("DocumentUploadWorker")
            .setInputData(inputData)
            .build()
    }

    // ---- Run ----

    fun uploadDocument(docId: String) {
        val myConstraints =
            Constraints
                .Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()
        val checkWorker = createUploadCheckWorker(myConstraints, docId)
        val uploadWorker = createUploadWorker(myConstraints, docId)

        Timber.tag("DocSyn").d("uploadDocument")
        WorkManager
            .getInstance(context)
            .beginUniqueWork("DocumentUploadWorker$docId", ExistingWorkPolicy.KEEP, checkWorker)
            .then(uploadWorker)
            .enqueue()
    }
}
