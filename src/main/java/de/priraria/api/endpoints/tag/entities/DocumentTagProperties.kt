/*
 * Serializable record pairing a tag's id and label with a list of TagPropertyUsageCounter entries.
 */
package de.priraria.api.endpoints.tag.entities

import kotlinx.serialization.Serializable

@Serializable
data class DocumentTagProperties(
    val tagId: String,
    val tagLabel: String,
    val usageCounters: List<TagPropertyUsageCounter>
)
