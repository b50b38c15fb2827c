/*
 * Serializable response carrying document tag properties plus optional message, status code and
 * request id; every field defaults to null.
 */
package de.priraria.api.endpoints.tag.entities

import kotlinx.serialization.Serializable

@Serializable
data class TagsAndLabelsResponse(
    val tagProperties: List<DocumentTagProperties>? = null,
    val message: String? = null,
    val statusCode: Int? = null,
    val requestId: String? = null
)
