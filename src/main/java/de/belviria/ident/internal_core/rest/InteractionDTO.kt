package de.belviria.ident.internal_core.rest

import androidx.annotation.Keep
import com.squareup.moshi.Json
import jsonenum.JsonEnum
import jsonenum.JsonEnumValue

/**
 * A button or link the server puts on a screen: its text, where it leads (target) and its kind.
 */
@Keep
data class InteractionDTO(
    @Json(name = "text") val text: String? = null,
    @Json(name = "target") var target: String? = null,
    @Json(name = "type") val type: InteractionTypeDTO? = null,
)

/**
 * The kind of an interaction; the server's kinds are not read apart yet, so every name reads as UNKNOWN.
 */
@Keep
@JsonEnum
enum class InteractionTypeDTO {
    @JsonEnumValue(name = "", default_ = true)
    UNKNOWN,
}
