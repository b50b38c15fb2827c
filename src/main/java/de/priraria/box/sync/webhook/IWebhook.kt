/*
 * Declares a suspending webhook start that takes the last timestamp as a Long.
 */
package de.priraria.box.sync.webhook

import de.priraria.api.endpoints.dms.entities.WebhookModel

interface IWebhook {
    suspend fun startWebhook(lastTimeStamp: Long): WebhookModel
}
