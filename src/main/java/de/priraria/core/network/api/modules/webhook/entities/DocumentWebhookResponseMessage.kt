/*
 * One webhook message linking user, document and receive time to its parsed content.
 */
package de.priraria.core.network.api.modules.webhook.entities

data class DocumentWebhookResponseMessage (
    var userGlobalId: String,
    var documentId: String,
    var receiveDate: Long,
    var contentJson: DocumentWebhookResponseMessageContent
)
