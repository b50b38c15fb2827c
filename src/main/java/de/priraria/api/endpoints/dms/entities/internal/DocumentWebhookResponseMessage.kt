package de.priraria.api.endpoints.dms.entities.internal

import kotlinx.serialization.Serializable

/**
 * Webhook response payload returned by the DMS API.
 *
 * Webhook-Antwortpayload der DMS-API.
 */
@Serializable
data class DocumentWebhookResponseMessage(
    val userGlobalId: String? = null,
    val documentId: String? = null,
    val receiveDate: Long? = null,
    val createDate: Long? = null,
    val modifyDate: Long? = null,
    val contentJson: DocumentWebhookResponseMessageContent?,
)
