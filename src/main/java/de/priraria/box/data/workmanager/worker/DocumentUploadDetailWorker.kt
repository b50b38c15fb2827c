/*
 * Uploads a user's locally edited document field values to the server and then updates local
 * storage to match. It reads the user id from the input data and first tries a tag sync; failures
 * there are only logged. Next it uploads each document's pending changes concurrently through
 * startAsyncUploads. Documents that succeed have their changes copied, and documents the server
 * reports as not found are deleted. Any other exception turns the whole run into Result.failure.
 */
package de.priraria.box.data.workmanager.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import api.ApiService
import apierror.ServiceException
import de.priraria.api.endpoints.dms.types.StatusCodes
import de.priraria.box.data.di.DataComponent
import de.priraria.box.data.types.ExpertType
import de.priraria.box.database.entities.AlteredDocumentFieldValue
import de.priraria.box.database.entities.Document
import de.priraria.box.database.types.ExtractFieldType
import de.priraria.core.network.api.ServiceErrorResponse
import de.priraria.core.network.api.modules.dms.entities.UpdateExtractValue
import errormapping.toApiException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import logging.AppLogger
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import util.removePrefixOrNull
import java.math.BigDecimal

class DocumentUploadDetailWorker(
    context: Context,
    params: WorkerParameters
) : CoroutineWorker(context, params), KoinComponent {

    private val dataComponent by inject<DataComponent>()
    private val apiService by inject<ApiService>()

    /**
     * Pairs a document id with the local action to take once its upload call has finished.
     */
    private data class CallResult(val docId: String, val target: SyncTarget)

    private enum class SyncTarget {
        Delete, Copy
    }

    override suspend fun doWork(): Result {

        try {
            // Without a userId there is nothing to sync, so the work fails immediately.
            val userId = inputData.getString("userId") ?: return Result.failure()
            return try {

                try {
                    val userTags = dataComponent.tagRepository().getTags(userId)
                    val relevantDocumentTagRelations =
                        dataComponent.documentTagRepository().getDocumentTagRelations(userId)
                    // tags are only synced when the user has tags or document-tag relations
                    val needFalseTagSync = userTags.isNotEmpty() || relevantDocumentTagRelations.isNotEmpty()
                    // The tag sync runs only when tags or document-tag relations exist, and
                    // deleteOrphanTags always follows syncDocumentsTags.
                    if (needFalseTagSync) {
                        dataComponent.documentTagsService().syncDocumentsTags(userId)
                        dataComponent.documentTagsService().deleteOrphanTags(userId)
                    }
                } catch (x: Throwable) {
                    AppLogger.tag("DocSyn").error(x)
                }

                val relevantValuesToSyncByDocument =
                    dataComponent.documentFieldChangeRepository().getValuesToSyncByDocument(userId)
                AppLogger.tag("DocSyn")
                    .debug("DocumentUploadDetailWorker: count ${relevantValuesToSyncByDocument.size}")


                val callPayloads = startAsyncUploads(
                    documentMap = relevantValuesToSyncByDocument,
                    block = { documentDto, valuesToSync ->
                        val apiEntities = valuesToSync.map {
                            UpdateExtractValue(
                                key = it.fieldKeyOf(),
                                value = it.typedValueOf(),
                                dataType = it.valueTypeKeyOf()
                            )
                        }

                        documentDto.serverId?.run {
                            apiService.updateExtractValues(documentId = this, values = apiEntities)
                            // Copy results carry the local docId.
                            CallResult(documentDto.docId.toString(), SyncTarget.Copy)
                        }
                    },
                    unknownDocument = { docId ->
                        CallResult(docId, SyncTarget.Delete)
                    }
                ).mapNotNull { it.await() }



                // Copying runs before deletion, and each step receives only the ids tagged with
                // its target.
                dataComponent.documentFieldChangeRepository().copyChanges(callPayloads
                    .filter { it.target == SyncTarget.Copy }
                    .map { it.docId })

                dataComponent.documentRepository().deleteDocuments(callPayloads
                    .filter { it.target == SyncTarget.Delete }
                    .map { it.docId })




                AppLogger.tag("DocSyn").debug("DocumentUploadDetailWorker: success")
                Result.success()
            } catch (x: Exception) {
                AppLogger.tag("DocSyn").error(x)
                Result.failure()
            }
        } catch (x: Exception) {
            AppLogger.tag("DocSyn").error(x)
            return Result.failure()
        }
    }

    /**
     * Starts one async job per document within a single coroutineScope. A not-found
     * ServiceException becomes the unknownDocument result, and every other error is rethrown,
     * which cancels the sibling uploads.
     */
    private suspend fun startAsyncUploads(
        documentMap: Map<Document, List<AlteredDocumentFieldValue>>,
        block: suspend CoroutineScope.(document: Document, values: List<AlteredDocumentFieldValue>) -> CallResult?,
        unknownDocument: (String) -> CallResult?,
    ): List<Deferred<CallResult?>> = coroutineScope {
        documentMap.map { (documentDto, valuesToSync) ->
            async {
                try {
                    block.invoke(this, documentDto, valuesToSync)
                } catch (x: Exception) {
                    val error = x.toApiException()
                    AppLogger.logError(error)
                    when (error) {
                        is ServiceException -> {
                            when (error.isNotFoundError()) {
                                // The id passed on is the document's serverId, or an empty string
                                // if it has none.
                                true -> unknownDocument.invoke(documentDto.serverId.orEmpty())
                                else -> throw error
                            }
                        }

                        else -> throw error
                    }
                }
            }
        }
    }

    /**
     * Not-found is recognised only by status code 555 combined with the DOCUMENT_NOT_FOUND code in
     * the error body.
     */
    private fun ServiceException.isNotFoundError(): Boolean =
        statusCode == 555 && (errorBody as ServiceErrorResponse).code == StatusCodes.DOCUMENT_NOT_FOUND.status

    private fun AlteredDocumentFieldValue.valueTypeKeyOf() = when (type) {
        ExtractFieldType.DATE -> "VAL_DATE"
        ExtractFieldType.TEXT -> "VAL_TEXT"
        ExtractFieldType.BOOL -> "VAL_BOOL"
        ExtractFieldType.NUM -> "VAL_NUM"
        // UNKNOWN sends the enum constant's own name as the data type.
        ExtractFieldType.UNKNOWN -> type.name
    }

    private fun AlteredDocumentFieldValue.typedValueOf(): Any? = when (type) {
        ExtractFieldType.DATE -> {
            // DATE values are stored as numeric strings and sent as Long.
            value?.toLong()
        }

        ExtractFieldType.BOOL -> {
            value?.toBoolean()
        }

        ExtractFieldType.NUM -> {
            when {
                // Digit-only values are sent as Int when they fit, for example "42" becomes 42.
                // "99999999999" overflows Int, so it falls back to BigDecimal, and "3.5" goes
                // straight to BigDecimal.
                value?.all { it.isDigit() } == true -> value?.toIntOrNull() ?: value?.let { BigDecimal(it) }
                else -> value?.let { BigDecimal(it) }
            }
        }

        else -> {
            // TEXT and UNKNOWN values are sent as strings, with an empty string sent as null.
            value.takeIf { !it.isNullOrEmpty() }
        }
    }

    /**
     * Takes the first ExpertType whose expertName occurs anywhere in fieldKey and strips
     * "<expertName>_" from the front, so "X_total" becomes "total" for expertName "X". If no type
     * matches, or removePrefixOrNull yields null, the full key is used.
     */
    private fun AlteredDocumentFieldValue.fieldKeyOf(): String =
        ExpertType.entries
            .firstOrNull { fieldKey.contains(it.expertName) }
            ?.run { fieldKey.removePrefixOrNull("${expertName}_") } ?: fieldKey
}
