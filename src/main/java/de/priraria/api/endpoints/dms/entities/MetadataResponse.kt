/*
 * Serializable response holding a status code and metadata entries, both defaulting to null.
 */
package de.priraria.api.endpoints.dms.entities

import kotlinx.serialization.Serializable

@Serializable
data class MetadataResponse(
    val statusCode: Int? = null,
    val entries: List<MetadataContainer>? = null
)
