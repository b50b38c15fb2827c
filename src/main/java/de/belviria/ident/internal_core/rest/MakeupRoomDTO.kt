/*
 * Holds a legal note, legal terms, a video-recording interaction and its terms, all nullable and
 * mutable, each under a JSON key of the same name.
 */
package de.belviria.ident.internal_core.rest

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MakeupRoomDTO(
    @Json(name = "legalNote") var legalNote: String?,
    @Json(name = "legalTerms") var legalTerms: InteractionDTO?,
    @Json(name = "videoRecord") var videoRecord: InteractionDTO?,
    @Json(name = "videoRecordTerms") var videoRecordTerms: VideoRecordTermsDTO?
)
