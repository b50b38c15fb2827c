/*
 * Carries an optional HTTP status code, which defaults to null when the JSON omits it.
 */
package de.belviria.ident.internal_core.rest

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MpFinishResultDTO(
    @Json(name = "httpStatusCode")
    val httpStatusCode: Int? = null,
)
