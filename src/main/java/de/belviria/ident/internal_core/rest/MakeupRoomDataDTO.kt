/*
 * Holds makeup-room start and end values, the preferred user language and whether and when the
 * user called. Every field defaults to null, so a JSON object that lacks any of these keys still
 * builds an instance.
 */
package de.belviria.ident.internal_core.rest

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MakeupRoomDataDTO(
        @Json(name = "makeupRoomStart") val makeupRoomStart: Long? = null,
        @Json(name = "preferredUserLanguage") val preferredUserLanguage: String? = null,
        @Json(name = "userHasCalled") val userHasCalled: Boolean? = null,
        @Json(name = "userHasCalledTimestamp") val userHasCalledTimestamp: Long? = null,
        @Json(name = "makeupRoomEnd") val makeupRoomEnd: Long? = null
)
