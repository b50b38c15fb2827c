package de.priraria.api.endpoints.dms.entities

import kotlinx.serialization.Serializable

/**
 * Schema für die Antwort auf das Hochladen in das DMS
 */
@Serializable
data class DocumentResponse(
    val statusCode: Int? = null,
    val traceId: String? = null,
    val docId: String? = null,
)
