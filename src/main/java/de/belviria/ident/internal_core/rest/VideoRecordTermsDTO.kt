/*
 * Wraps a single required text string read from the "text" key.
 */
package de.belviria.ident.internal_core.rest

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VideoRecordTermsDTO(
        @Json(name = "text")
        val text: String
)
