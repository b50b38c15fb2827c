/*
 * Identification process types, each bound through JsonEnumValue to its lowercase JSON string;
 * @Keep keeps the constants from being removed by shrinking.
 */
package de.belviria.ident.internal_core.rest

import androidx.annotation.Keep
import jsonenum.JsonEnum
import jsonenum.JsonEnumValue

@Keep
@JsonEnum
internal enum class PostidentTypeDTO {

    @JsonEnumValue(name = "classic")
    CLASSIC,

    @JsonEnumValue(name = "intern")
    INTERN,

    @JsonEnumValue(name = "signing_classic")
    SIGNING_CLASSIC
}
