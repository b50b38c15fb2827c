/*
 * Gson payload of a webhook message with capitalised JSON keys; every field except webHookType is
 * nullable and defaults to null.
 */
package de.priraria.core.network.api.modules.webhook.entities

import com.google.gson.annotations.SerializedName

    /**
     * The raw webHookType Int maps to a named kind through
     * DocumentWebhookResponseMessageType.valueOf(Int), which yields null for unknown codes.
     */
    data class DocumentWebhookResponseMessageContent (
        @SerializedName("State") var state: DocumentWebhookResponseMessageState? = null,
        @SerializedName("DocId") var docId: String? = null,
        @SerializedName("UserGlobalId") var userGlobalId: String? = null,
        @SerializedName("TraceId") var traceId: String? = null,
        @SerializedName("RequestId") var requestId: String? = null,
        @SerializedName("WebHookType") var webHookType: Int,
    )
