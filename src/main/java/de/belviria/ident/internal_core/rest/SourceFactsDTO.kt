/*
 * Wraps a single optional SourceFactDTO under the JSON key "sourceFact".
 */
package de.belviria.ident.internal_core.rest

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SourceFactsDTO(
    @Json(name = "sourceFact") val sourceFact: SourceFactDTO?
)
