/*
 * Runs one loop that asks the webhook for news since lastTimeStamp, acts on each answer and asks
 * again, until stopWebhook cancels the job the loop saved. lastTimeStamp moves forward to the
 * latest receive date of each answer and is kept across stop and start.
 */
package de.priraria.box.data.webhook.impl

import android.content.Context
import de.priraria.box.data.webhook.IWebhookHelper
import de.priraria.box.data.workmanager.MetadataDownloads
import de.priraria.box.database.repositories.DocumentRepository
import de.priraria.box.database.repositories.DocumentRepository.DocumentQueries
import de.priraria.box.database.repositories.DocumentRepository.DocumentUpdates
import de.priraria.box.database.types.DocumentStatus
import de.priraria.box.sync.webhook.IWebhook
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.isActive
import timber.log.Timber

/**
 * Follows the server's document messages while started: updated documents get their metadata loaded
 * (and are announced), deleted ones go, duplicates and failed ones are marked.
 */
class WebhookHelperImpl(
    private val documentRepository: DocumentRepository,
    private val metaDataDownloadWorkmanager: MetadataDownloads,
    private val context: Context,
    private val iWebhook: IWebhook,
) : IWebhookHelper {

    /**
     * With no collector, an emitted list is not kept. Up to 16 lists are buffered for slow
     * collectors before emit suspends.
     */
    private val docIdsForUpdate = MutableSharedFlow<List<String>>(extraBufferCapacity = 16)
    private var job: Job? = null
    private var lastTimeStamp = System.currentTimeMillis()

    override suspend fun startWebhook() = coroutineScope {
        // Cancelling this job from stopWebhook ends the loop at its next suspension point, and
        // this call ends with it.
        job = coroutineContext[Job]
        while (currentCoroutineContext().isActive) {
            // Any failure is logged and turned into null, which leads to a retry after five
            // seconds.
            val model = runCatching { iWebhook.startWebhook(lastTimeStamp) }.onFailure { Timber.tag("DocSyn").e(it) }.getOrNull()
            if (model == null) {
                delay(RETRY_MILLIS)
                continue
            }
            lastTimeStamp = model.latestReceiveDate ?: lastTimeStamp
            val userId = model.userId.orEmpty()
            if (model.docIdsForUpdate.isNotEmpty()) {
                // Metadata loading is started before the ids are announced on the flow.
                metaDataDownloadWorkmanager.workerLoadMetadata(model.docIdsForUpdate.toList(), userId)
                docIdsForUpdate.emit(model.docIdsForUpdate.toList())
            }
            if (model.docIdsForDelete.isNotEmpty()) documentRepository.deleteDocuments(model.docIdsForDelete.toList())
            val marked = documentRepository.query(DocumentQueries.ByServerIds((model.docIdsForDuplicated + model.docIdsForError.keys).toList()))
                .map {
                    // A document that is both duplicated and failed is only marked as a duplicate,
                    // and its status stays as it was.
                    if (it.serverId in model.docIdsForDuplicated) it.copy(isDuplicate = true) else it.copy(status = DocumentStatus.MESSAGE)
                }
            if (marked.isNotEmpty()) documentRepository.update(DocumentUpdates.DocumentListUpdate(marked))
        }
    }

    override fun stopWebhook() {
        job?.cancel()
        job = null
    }

    override fun getDocIdForUpdateFlow(): Flow<List<String>> = docIdsForUpdate

    private companion object {
        const val RETRY_MILLIS = 5_000L
    }
}
