package de.belviria.ident.internal_core.rest

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import jsonenum.JsonEnum
import jsonenum.JsonEnumValue

/**
 * JSON representation for self service photos.
 *
 * Contains a title, a subtitle, the upload name and the [DocumentSide] of the document.
 */
@JsonClass(generateAdapter = true)
data class SelfServicePhotoDto(
    @Json(name = "title") val title: String,
    @Json(name = "subtitle") val subtitle: String,
    @Json(name = "uploadName") val uploadName: String,
    @Json(name = "type") val type: DocumentSide,
) {
    /**
     * Enum constant which could be [DocumentSide.FRONTSIDE], [DocumentSide.BACKSIDE] or [DocumentSide.UNKNOWN].
     *
     * "UNKNOWN" is the default value, used for enum values that are not supported.
     */
    @JsonEnum
    @Keep
    enum class DocumentSide {
        @JsonEnumValue(default_ = true, name = "")
        UNKNOWN,

        /**
         * The JSON names are set explicitly, so renaming a constant does not change what is read
         * or written.
         */
        @JsonEnumValue(name = "FRONTSIDE")
        FRONTSIDE,

        @JsonEnumValue(name = "BACKSIDE")
        BACKSIDE,
    }
}
