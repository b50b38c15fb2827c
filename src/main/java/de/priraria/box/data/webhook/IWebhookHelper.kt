package de.priraria.box.data.webhook

import kotlinx.coroutines.flow.Flow

/**
 * Interface for webhook helper services.
 *
 */
interface IWebhookHelper {
    suspend fun startWebhook()

    /**
     * Does not suspend, unlike startWebhook, so it can be called outside a coroutine.
     */
    fun stopWebhook()

    fun getDocIdForUpdateFlow(): Flow<List<String>>
}
