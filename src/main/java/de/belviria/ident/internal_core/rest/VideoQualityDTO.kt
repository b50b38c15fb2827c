/*
 * Carries four required integers for one video quality level: bit rate, frame rate, width and
 * height, none of them with a default.
 */
package de.belviria.ident.internal_core.rest

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VideoQualityDTO(
        @Json(name = "bitRate")
        val bitRate: Int,

        @Json(name = "frameRate")
        val frameRate: Int,

        @Json(name = "width")
        val width: Int,

        @Json(name = "height")
        val height: Int
)
