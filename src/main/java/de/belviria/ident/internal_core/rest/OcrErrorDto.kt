/*
 * Describes an OCR error response. It has a required continue button, error code, title,
 * description and hint, plus an optional callback URL that defaults to null, and an enum that maps
 * error code strings.
 */
package de.belviria.ident.internal_core.rest

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import jsonenum.JsonEnum
import jsonenum.JsonEnumValue

@JsonClass(generateAdapter = true)
internal data class OcrErrorDto(
    @Json(name = "callbackUrl")
    val callbackUrl: CallbackUrlDTO? = null,
    @Json(name = "continueButton")
    val continueButton: InteractionDTO,
    @Json(name = "errorCode")
    val errorCode: ErrorCode,
    @Json(name = "title")
    val title: String,
    @Json(name = "description")
    val description: String,
    @Json(name = "hint")
    val hint: String
) {
    @Keep
    @JsonEnum
    internal enum class ErrorCode {
        /**
         * Flagged as the default entry, with an empty name, unlike the three named codes below.
         */
        @JsonEnumValue(name = "", default_ = true)
        UNKNOWN,

        @JsonEnumValue(name = "VIC_006")
        EXPIRED,

        @JsonEnumValue(name = "VIC_007")
        UNSUPPORTED,

        @JsonEnumValue(name = "GENERAL")
        GENERAL
    }
}
