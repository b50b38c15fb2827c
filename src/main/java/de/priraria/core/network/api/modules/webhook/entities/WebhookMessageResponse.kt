/*
 * Webhook messages, which may be null, plus the latest receive date as a non-null Long.
 */
package de.priraria.core.network.api.modules.webhook.entities

data class WebhookMessageResponse (
    var messages: List<DocumentWebhookResponseMessage>? = null,
    var latestReceiveDate: Long,
)
