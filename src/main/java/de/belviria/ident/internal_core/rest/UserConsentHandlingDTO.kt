/*
 * Maps the JSON consent handling strings NULL, MANDATORY and OPTIONAL to enum constants, with NULL
 * flagged as the default_.
 */
package de.belviria.ident.internal_core.rest

import androidx.annotation.Keep
import jsonenum.JsonEnum
import jsonenum.JsonEnumValue

@JsonEnum
@Keep
enum class UserConsentHandlingDTO {
    @JsonEnumValue(default_ = true, name = "NULL")
    NULL,
    @JsonEnumValue(name = "MANDATORY")
    MANDATORY,
    @JsonEnumValue(name = "OPTIONAL")
    OPTIONAL,
}
