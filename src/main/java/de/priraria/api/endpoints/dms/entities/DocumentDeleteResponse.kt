/*
 * Serializable reply to a delete request whose code, error body and message all default to null.
 */
package de.priraria.api.endpoints.dms.entities

import kotlinx.serialization.Serializable

@Serializable
data class DocumentDeleteResponse(
    val code: Int? = null,
    val error: DocumentErrorResponseBody? = null,
    val message: String? = null,
)
