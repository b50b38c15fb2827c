/*
 * Maps JSON identification-method names to entries, each with its own lowercase wire name; UNKNOWN
 * is marked as the default entry.
 */
package de.belviria.ident.internal_core.rest

import androidx.annotation.Keep
import jsonenum.JsonEnum
import jsonenum.JsonEnumValue

@JsonEnum
@Keep
internal enum class IdentMethodDTO {
    @JsonEnumValue(default_ = true, name = "")
    UNKNOWN,
    @JsonEnumValue(name = "video")
    VIDEO,
    @JsonEnumValue(name = "photo")
    PHOTO,
    @JsonEnumValue(name = "basic")
    BASIC,
    @JsonEnumValue(name = "eid")
    EID,
    @JsonEnumValue(name = "autoid")
    AUTOID,
}
