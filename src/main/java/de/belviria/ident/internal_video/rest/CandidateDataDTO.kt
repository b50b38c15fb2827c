/*
 * Candidate message whose nested object holds a candidate string and its sdpMLineIndex, read and
 * written through a JsonEscaped-qualified adapter.
 */
package de.belviria.ident.internal_video.rest

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CandidateDataDTO(
    @Json(name = "type")
    val type: String = "candidate",
    @field:JsonEscaped
    @Json(name = "candidate")
    val candidate: CandidateDataCandidateDTO,
) {
    @JsonClass(generateAdapter = true)
    data class CandidateDataCandidateDTO(
        @Json(name = "candidate")
        val candidate: String,
        @Json(name = "sdpMLineIndex")
        val sdpMLineIndex: Int,
    )
}
