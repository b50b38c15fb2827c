/*
 * Holds optional packet loss and jitter integers, each defaulting to null when absent from the
 * JSON.
 */
package de.belviria.ident.internal_core.rest

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VideoConnectionQualityDataDTO(
        @Json(name = "packetLoss")
        val packetLoss: Int? = null,

        @Json(name = "jitter")
        val jitter: Int? = null
)
