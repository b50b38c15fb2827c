/*
 * Holds the createTag reply; every field defaults to null, so absent keys still deserialize.
 */
package de.priraria.api.endpoints.tag.entities

import kotlinx.serialization.Serializable

@Serializable
data class CreateTagResponse(
    val tagId: String? = null,
    val message: String? = null,
    val statusCode: Int? = null,
    val requestId: String? = null,
)
