/*
 * Holds the fields of one serialized message body as an immutable kotlinx.serialization data
 * class; every field has a default, so payloads missing any key still decode.
 */
package de.priraria.api.endpoints.dms.entities.internal

import de.priraria.api.endpoints.dms.types.internal.DocumentWebhookResponseMessageState
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Most keys are PascalCase through SerialName, servicename and servicepassword keep their property
 * names, and an absent WebHookType decodes to -1.
 */
@Serializable
data class DocumentWebhookResponseMessageContent(
    @SerialName("State")
    val state: DocumentWebhookResponseMessageState? = null,
    @SerialName("DocId")
    val docId: String? = null,
    @SerialName("UserGlobalId")
    val userGlobalId: String? = null,
    val servicename: String? = null,
    val servicepassword: String? = null,
    @SerialName("TraceId")
    val traceId: String? = null,
    @SerialName("RequestId")
    val requestId: String? = null,
    @SerialName("WebHookType")
    val webHookType: Int = -1,
    @SerialName("SubState")
    val subState: List<String>? = null
)
