/*
 * Serializable pairing of an expert string with an integer counter, held in
 * DocumentTagProperties.usageCounters.
 */
package de.priraria.api.endpoints.tag.entities

import kotlinx.serialization.Serializable

@Serializable
data class TagPropertyUsageCounter(
    val expert: String,
    val counter: Int,
)
