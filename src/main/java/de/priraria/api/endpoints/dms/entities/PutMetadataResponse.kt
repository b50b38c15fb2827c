/*
 * Serializable response carrying a metadata entry, a code, an error body and a message, each null
 * when absent from the input.
 */
package de.priraria.api.endpoints.dms.entities

import kotlinx.serialization.Serializable

@Serializable
data class PutMetadataResponse(
        val entry: MetadataContainer? = null,
        val code: Int? = null,
        val error: DocumentErrorResponseBody? = null,
        val message: String? = null
)
