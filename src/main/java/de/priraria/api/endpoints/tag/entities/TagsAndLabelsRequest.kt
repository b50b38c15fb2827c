/*
 * Serializable request whose searchString and expert are both optional and default to null when
 * omitted.
 */
package de.priraria.api.endpoints.tag.entities

import kotlinx.serialization.Serializable

@Serializable
data class TagsAndLabelsRequest(
    val searchString: String? = null,
    val expert: String? = null,
)
