/*
 * Serializable status code plus a string map whose values may be null.
 */
package de.priraria.api.endpoints.dms.entities.internal

import kotlinx.serialization.Serializable

@Serializable
data class DocumentCheckResponse(
    val statusCode: Int? = null,
    val result: Map<String, String?>? = null,
)
