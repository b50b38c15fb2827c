package de.belviria.ident.internal_core.rest

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The video connection quality that is reported to the server.
 */
@JsonClass(generateAdapter = true)
data class VideoConnectionQualityDTO(
    @Json(name = "videoConnectionQuality") val data: VideoConnectionQualityDataDTO? = VideoConnectionQualityDataDTO(),
)
