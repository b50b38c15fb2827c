/*
 * Groups three required video quality levels, low, medium and high, each parsed as a full
 * VideoQualityDTO with all four fields.
 */
package de.belviria.ident.internal_core.rest

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VideoStreamSettingsDTO(
        @Json(name = "videoQualityLow")
        val videoQualityLow: VideoQualityDTO,

        @Json(name = "videoQualityMedium")
        val videoQualityMedium: VideoQualityDTO,

        @Json(name = "videoQualityHigh")
        val videoQualityHigh: VideoQualityDTO
)
