/*
 * Maps four upper-case JSON status strings to enum constants, with OPEN flagged as the default_
 * value.
 */
package de.belviria.ident.internal_core.rest

import androidx.annotation.Keep
import jsonenum.JsonEnum
import jsonenum.JsonEnumValue

@JsonEnum
@Keep
enum class StatusDTO {
    @JsonEnumValue(default_ = true, name = "OPEN")
    OPEN,
    @JsonEnumValue(name = "CREATED")
    CREATED,
    @JsonEnumValue(name = "REJECTED")
    REJECTED,
    @JsonEnumValue(name = "CLOSED")
    CLOSED,
}
