package de.priraria.api.endpoints.dms.entities

import kotlinx.serialization.Serializable

/**
 * Definiert das DocumentRequestData Schema
 */
@Serializable
data class DocumentRequestData(
    val metadata: DocumentMetadata,
    val analyse: Boolean = true,
    val uploadId: String,
    val traceId: String = uploadId
)
