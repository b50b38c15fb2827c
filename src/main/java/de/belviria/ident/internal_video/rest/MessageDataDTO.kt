/*
 * Holds one required message string that is read from and written to JSON.
 */
package de.belviria.ident.internal_video.rest

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class MessageDataDTO(
    @Json(name = "message")
    val message: String
)
