/*
 * Serializable answer message carrying an SDP string, typed "answer" unless set otherwise.
 */
package de.belviria.ident.internal_video.rest

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AnswerDataDTO(
    @Json(name = "type")
    val type: String = "answer",
    @Json(name = "sdp")
    val sdp: String,
)
