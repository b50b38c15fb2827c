/*
 * Uploads a scanned PDF with JSON metadata, polls webhook messages for the returned document id
 * until its analysis succeeds or fails, then asks for a refund recalculation and reports the
 * result. Progress and outcomes go through one conflated channel, read as stateFlow or mapped to
 * uploadState. The upload job and the polling cursor latestReceiveDate are shared mutable state
 * that resetScan clears before a new scan. The maximum file size is loaded separately into
 * LiveData.
 */
package de.priraria.steuerphone.feature.scan.viewmodel

import uploadstate.UploadState
import kotlinx.coroutines.flow.map
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.google.gson.GsonBuilder

import de.priraria.core.network.api.modules.dms.entities.DocumentUploadResponse
import de.priraria.core.network.api.modules.webhook.entities.DocumentWebhookResponseMessageState
import de.priraria.core.network.api.modules.webhook.entities.DocumentWebhookResponseMessageType
import de.priraria.feature.base.BaseViewModel
import de.priraria.scanner.core.entities.MetadataBase1
import de.priraria.steuerphone.feature.scan.model.DocumentListMetadata

import refund.RefundService

import logging.AppLogger

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

import jq.ScanRepository

import lq.ScanState

import errors.HttpException

import kotlinx.coroutines.Job

import utils.PathUtils

import qh.CoroutineDispatchers
import qh.TaxYearProvider

import kotlinx.coroutines.channels.Channel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow

import session.SessionHandler

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
internal class ScanViewModel @Inject constructor(
    val scanRepository: ScanRepository,
    private val taxYearProvider: TaxYearProvider,
    private val refundService: RefundService,
    dispatchers: CoroutineDispatchers,
    sessionHandler: SessionHandler,
) : BaseViewModel(dispatchers, sessionHandler) {

    /**
     * Stays empty until getMaxFileSizeForUser has loaded the user's DMS settings.
     */
    private val _maxFileSize = MutableLiveData<Long>()
    val maxFileSize: LiveData<Long>
        get() = _maxFileSize

    /**
     * Conflated: a state not yet received is replaced by the next one, so a slow collector only
     * sees the latest state.
     */
    private val stateChannel = Channel<ScanState>(Channel.CONFLATED)

    /**
     * Values from receiveAsFlow are split among collectors, so stateFlow and uploadState collected
     * at once each get only some of the states.
     */
    val stateFlow: Flow<ScanState>
        get() = stateChannel.receiveAsFlow()

    /**
     * Polling cursor sent as dateLast. After a poll with no decision it becomes the response's
     * latestReceiveDate plus one, so the next poll asks only for newer messages.
     */
    private var latestReceiveDate = 0L
    private var uploadJob: Job? = null

    private val taxYear: Int get() = taxYearProvider.getTaxYear()

    /**
     * Only fields marked with the Expose annotation are written. The two extra fields of
     * DocumentListMetadata are passed as null.
     */
    private fun serializeMetadata(metadataBase: MetadataBase1): String {
        val metadata = DocumentListMetadata(metadataBase, null, null)
        return GsonBuilder()
            .excludeFieldsWithoutExposeAnnotation()
            .create()
            .toJson(metadata) ?: ""
    }

    /**
     * Looks only at messages for this document id. Success is checked before failure, so a batch
     * with both a Succeeded and a failed message counts as success. A message in state
     * DocumentUploadSucceeded, or with a null state, triggers neither branch, so polling goes on.
     */
    private suspend fun getWebhookMessages(
        documentId: String,
        onComplete: suspend () -> Unit,
    ) {
        // A 408 timeout starts a new poll with the same cursor. Any other exception ends polling,
        // and no state is sent from here.
        launchSafe(
            exceptionBlock = { exception ->
                // poll again when the request timed out (HTTP 408)
                if (exception is HttpException && exception.statusCode == 408) {
                    launchSafe(
                        block = {
                            getWebhookMessages(documentId, onComplete)
                        },
                    )
                }
            },
            block = {
                val response = scanRepository.getWebhookMessages(
                    taxYear = taxYear,
                    documentIds = listOf(documentId),
                    dateLast = latestReceiveDate,
                )
                val messages =
                    response.messages?.filter { message -> message.documentId == documentId }
                if (!messages.isNullOrEmpty() &&
                    messages.any { message ->
                        message.contentJson.state == DocumentWebhookResponseMessageState.Succeeded &&
                            (message.contentJson.webHookType == DocumentWebhookResponseMessageType.BatchAnalysis.type
                                || message.contentJson.webHookType == DocumentWebhookResponseMessageType.RealtimeAnalysisWithUpload.type)
                    }
                ) {
                    onComplete()
                    AppLogger.info("SCAN documentProcessSucceded SUCCEEDED")
                } else if (messages?.any { message ->
                        message.contentJson.state !in listOf(null, DocumentWebhookResponseMessageState.Succeeded, DocumentWebhookResponseMessageState.DocumentUploadSucceeded) &&
                            (message.contentJson.webHookType == DocumentWebhookResponseMessageType.BatchAnalysis.type
                                || message.contentJson.webHookType == DocumentWebhookResponseMessageType.RealtimeAnalysisWithUpload.type)
                    } == true
                ) {
                    // The analysis of this document failed: no success follows, so polling stops.
                    stateChannel.trySend(ScanState.Outcome.Failed)
                } else {
                    AppLogger.info("SCAN getWebhookMessages CALLING AGAIN NOT SUCCEEDED")
                    // For example, a response with latestReceiveDate 1000 makes the next poll ask
                    // from 1001.
                    latestReceiveDate = response.latestReceiveDate + 1
                    // Polls again until a success or failure message for this document arrives.
                    getWebhookMessages(documentId, onComplete)
                }
            },
        )
    }

    /**
     * Builds a multipart request: the PDF bytes go in the form field "file" and the serialized
     * metadata in the "metadata" part as JSON.
     */
    private suspend fun uploadFile(
        documentByteArray: ByteArray,
        documentFileName: String,
        metadataBase: MetadataBase1?,
    ): DocumentUploadResponse {
        val requestDocumentByteArray =
            documentByteArray.toRequestBody("application/pdf".toMediaTypeOrNull())

        val uploadDocumentPart = MultipartBody.Part.createFormData(
            "file",
            documentFileName,
            requestDocumentByteArray,
        )

        val requestBody = mutableMapOf<String, RequestBody>()
        requestBody["metadata"] =
            serializeMetadata(withDefaultMetadata(metadataBase, documentFileName)).toRequestBody(
                "application/json".toMediaTypeOrNull(),
            )

        return scanRepository.uploadDocument(
            taxYear = taxYear,
            file = uploadDocumentPart,
            formData = requestBody,
        )
    }

    /**
     * True only for a non-null job that is cancelled or completed. A null job gives false, so
     * callers check null themselves.
     */
    private fun isJobRunning(job: Job?): Boolean {
        return (job != null && job.isCancelled) || (job != null && job.isCompleted)
    }

    /**
     * Recalculation result true sends Succeeded, false sends Failed. If the response asks for it,
     * a forced tax value calculation runs with its exceptions ignored, and it does not change the
     * state already sent. An HTTP 412 maps to Conflict, and any other error maps to Failed.
     */
    private suspend fun webHookMessagesOnComplete(documentId: String) {
        launchSafe(
            block = {
                val response = scanRepository.getRefundRecalculation(taxYear, documentId)
                if (response.result) {
                    stateChannel.trySend(ScanState.Outcome.Succeeded)
                } else {
                    stateChannel.trySend(ScanState.Outcome.Failed)
                }
                if (response.shouldForceCalculateTaxValue) {
                    launchSafeIgnoreExceptions {
                        refundService.forceTaxValueCalculation()
                    }
                }
            },
            exceptionBlock = { exception ->
                if (exception is HttpException && exception.statusCode == 412) {
                    stateChannel.trySend(ScanState.Outcome.Conflict)
                } else {
                    stateChannel.trySend(ScanState.Outcome.Failed)
                }
            },
        )
    }

    /**
     * Metadata supplied by the caller is used unchanged. Only when it is null is a default built,
     * with the normalized file name and no tags.
     */
    private fun withDefaultMetadata(
        metadataBase: MetadataBase1?,
        documentFileName: String,
    ): MetadataBase1 {
        return metadataBase ?: MetadataBase1(
            appSource = "Phone-Android",
            filename = PathUtils.normalize(path = documentFileName),
            tags = emptyList(),
        )
    }

    fun uploadDocument(
        documentByteArray: ByteArray,
        documentFileName: String,
        metadataBase: MetadataBase1?,
    ) {
        // only start a new upload if we have no job or the last job is not active
        if (uploadJob == null || isJobRunning(uploadJob)) {
            // The job is kept so cancelUpload can stop it. Uploading is sent first. If the
            // response has no docId, no polling starts and no outcome follows. Upload errors are
            // logged and sent as Failed.
            uploadJob = launchSafe(
                block = {
                    stateChannel.trySend(ScanState.Uploading)
                    val documentUploadResponse = uploadFile(
                        documentByteArray,
                        documentFileName,
                        metadataBase,
                    )
                    documentUploadResponse.docId?.let { documentId ->
                        getWebhookMessages(documentId) {
                            // Runs only once polling has seen a successful analysis message for
                            // this document.
                            webHookMessagesOnComplete(documentId)
                        }
                    }
                },
                exceptionBlock = { exception ->
                    AppLogger.error(exception)
                    stateChannel.trySend(ScanState.Outcome.Failed)
                },
            )
        }
    }

    fun cancelUpload() {
        // A null job is skipped, as both checks are false.
        if (uploadJob?.isActive == true || uploadJob?.isCompleted == true) {
            uploadJob?.cancel()
        }
    }

    fun getMaxFileSizeForUser() {
        // Errors are left to launchSafe's default handling, so _maxFileSize keeps its previous
        // value.
        launchSafe(
            block = {
                val response = scanRepository.getDmsUserSettings(taxYear)
                _maxFileSize.value = response.maxFileSize
            },
        )
    }

    companion object

    /** The upload's state as the form screen shows it (running, failed; null once it succeeded). */
    val uploadState: Flow<UploadState?>
        get() = stateFlow.map { state ->
            when (state) {
                // For example, Uploading becomes UploadState.Uploading and Failed becomes
                // UploadState.Failed. Succeeded and Conflict map to null.
                ScanState.Uploading -> UploadState.Uploading
                ScanState.Outcome.Failed -> UploadState.Failed
                else -> null
            }
        }

    /** Before a new scan: an upload still running is stopped and the polling starts from the beginning. */
    fun resetScan() {
        // Stops a running upload and its polling before the state is cleared.
        cancelUpload()
        // With no job stored, the next uploadDocument starts at once.
        uploadJob = null
        // Without this, the next document's polling would ask only for messages newer than those
        // of the previous scan.
        latestReceiveDate = 0L
    }
}
