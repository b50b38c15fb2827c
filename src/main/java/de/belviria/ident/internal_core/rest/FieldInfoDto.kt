/*
 * Describes one named field as a rectangle given by x, y, width and height floats, plus the side
 * it lies on. Each property maps to a JSON key of the same name for Moshi.
 */
package de.belviria.ident.internal_core.rest

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import jsonenum.JsonEnum
import jsonenum.JsonEnumValue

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

    @JsonEnum
    @Keep
    enum class SideDTO {
        /**
         * UNKNOWN is marked as the default entry of the enum through the annotation's default_
         * flag.
         */
        @JsonEnumValue(default_ = true, name = "")
        UNKNOWN,
        @JsonEnumValue(name = "frontSide")
        FRONT_SIDE,
        @JsonEnumValue(name = "backSide")
        BACK_SIDE;
    }
}
