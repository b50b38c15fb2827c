/*
 * Holds a crop region's position, size and rotation as five non-nullable Float values, each bound
 * through @Json to the JSON key of the same name.
 */
package de.belviria.ident.internal_core.rest

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class SelfServicePhotoCropResponseDto(
    @Json(name = "x")
    val x: Float,
    @Json(name = "y")
    val y: Float,
    @Json(name = "width")
    val width: Float,
    @Json(name = "height")
    val height: Float,
    @Json(name = "rotation")
    val rotation: Float,
)
