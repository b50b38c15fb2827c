/*
 * Serializable request carrying document ids; a missing list decodes as null.
 */
package de.priraria.api.endpoints.dms.entities

import kotlinx.serialization.Serializable

@Serializable
data class MetadataRequest(
    val docIds: List<String>? = null
)
