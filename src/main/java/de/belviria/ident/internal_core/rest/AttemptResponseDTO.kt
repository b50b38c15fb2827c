/*
 * Holds one attempt response: attemptId is required, autoId is nullable, and created is optional,
 * defaulting to null.
 */
package de.belviria.ident.internal_core.rest

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AttemptResponseDTO(
    @Json(name = "attemptId") val attemptId: String,
    @Json(name = "autoId") val autoId: String?,
    @Json(name = "created") val created: Long? = null
)
