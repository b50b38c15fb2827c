/*
 * Wraps a single required AutoAttemptUserFrontendDTO under the JSON key autoAttemptUserFrontend,
 * with its Moshi adapter generated.
 */
package de.belviria.ident.internal_core.rest

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AutoAttemptUserFrontendCreateRequestDTO(
    @Json(name = "autoAttemptUserFrontend") val autoAttemptUserFrontend: AutoAttemptUserFrontendDTO
)
