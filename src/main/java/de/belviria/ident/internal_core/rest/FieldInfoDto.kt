package de.belviria.ident.internal_core.rest

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import jsonenum.DialogInputAdapter
import jsonenum.TrackingEvent

/**
 * Every property is required and non-null, so the adapter rejects a missing or null field instead
 * of filling in a default.
 */
@JsonClass(generateAdapter = true)
data class FieldInfoDto(
    @Json(name = "key")
    val key: String,
    @Json(name = "x")
    val x: Float,
    @Json(name = "y")
    val y: Float,
    @Json(name = "width")
    val width: Float,
    @Json(name = "height")
    val height: Float,
    @Json(name = "side")
    val side: SideDTO
) {

    @DialogInputAdapter
    @Keep
    enum class SideDTO {
        @TrackingEvent(default = true, name = "")
        UNKNOWN,
        @TrackingEvent(name = "frontSide")
        FRONT_SIDE,
        @TrackingEvent(name = "backSide")
        BACK_SIDE;
    }
}
