package de.priraria.box.sync.webhook.impl

import de.priraria.api.BuhlBackendApi
import de.priraria.api.endpoints.dms.entities.WebhookModel
import de.priraria.box.sync.webhook.IWebhook
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * The long poll for the server's document messages (updated, deleted, duplicated, failed) since a time.
 */
class Webhook : IWebhook, KoinComponent {
    private val api: BuhlBackendApi by inject()

    override suspend fun startWebhook(lastTimeStamp: Long): WebhookModel = api.getDms().getWebhook(null, lastTimeStamp, TIMEOUT_MILLIS)

    private companion object {
        const val TIMEOUT_MILLIS = 60_000L
    }
}
