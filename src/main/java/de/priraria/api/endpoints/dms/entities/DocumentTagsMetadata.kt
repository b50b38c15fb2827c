/*
 * Holds the tag ids to add to and remove from a document; either list may be null.
 */
package de.priraria.api.endpoints.dms.entities

import kotlinx.serialization.Serializable

@Serializable
data class DocumentTagsMetadata(
    val tagIdsToAdd: List<String>? = null,
    val tagIdsToRemove: List<String>? = null,
)
