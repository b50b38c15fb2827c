/*
 * Maps five German-named JSON status strings to enum constants through the jsonenum annotations;
 * unlike the sibling enums, no constant is flagged as default_.
 */
package de.belviria.ident.internal_core.rest

import androidx.annotation.Keep
import jsonenum.JsonEnum
import jsonenum.JsonEnumValue

@JsonEnum
@Keep
enum class StatusCodeDTO {
    @JsonEnumValue(name = "Neu")
    NEU,
    @JsonEnumValue(name = "InBearbeitung")
    IN_BEARBEITUNG,
    @JsonEnumValue(name = "Abgewiesen")
    ABGEWIESEN,
    @JsonEnumValue(name = "Abgeschlossen")
    ABGESCHLOSSEN,
    @JsonEnumValue(name = "Abgelehnt")
    ABGELEHNT,
}
