/*
 * Maps the JSON condition names to entries, with UNKNOWN marked as the default entry.
 */
package de.belviria.ident.internal_core.rest

import androidx.annotation.Keep
import jsonenum.JsonEnum
import jsonenum.JsonEnumValue

@JsonEnum
@Keep
internal enum class IdentMethodConditionDTO {
    @JsonEnumValue(default_ = true, name = "")
    UNKNOWN,
    @JsonEnumValue(name = "in_process")
    IN_PROCESS,
    @JsonEnumValue(name = "available")
    AVAILABLE,
}
