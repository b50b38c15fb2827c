/*
 * Maps three JSON sub-status strings to enum constants, with OTHER_SUB_STATUS flagged as the
 * default_ value.
 */
package de.belviria.ident.internal_core.rest

import androidx.annotation.Keep
import jsonenum.JsonEnum
import jsonenum.JsonEnumValue

@JsonEnum
@Keep
enum class SubStatusCodeDTO {
    @JsonEnumValue(default_ = true, name = "OtherSubStatus")
    OTHER_SUB_STATUS,
    @JsonEnumValue(name = "NotSupported")
    NOT_SUPPORTED,
    @JsonEnumValue(name = "Expired")
    EXPIRED,
}
