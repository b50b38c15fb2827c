/*
 * Serializable payload holding an optional message list and latest receive date; fields missing
 * from input decode as null.
 */
package de.priraria.api.endpoints.dms.entities.internal

import kotlinx.serialization.Serializable

@Serializable
data class DocumentWebhookResponse(
    val messages: ArrayList<DocumentWebhookResponseMessage>? = null,
    val latestReceiveDate: Long? = null,
)
