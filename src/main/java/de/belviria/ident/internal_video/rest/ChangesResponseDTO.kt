/*
 * Holds the "changes" list of chat change entries, empty by default.
 */
package de.belviria.ident.internal_video.rest

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ChangesResponseDTO(
    @Json(name = "changes")
    val changesType: List<ChatChangeTypeDTO> = emptyList()
)
