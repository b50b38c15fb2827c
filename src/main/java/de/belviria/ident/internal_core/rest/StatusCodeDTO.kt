package de.belviria.ident.internal_core.rest

import androidx.annotation.Keep
import ys.DialogInputAdapter
import ys.TrackingEvent

/**
 * No constant here sets default = true, unlike StatusDTO and SubStatusCodeDTO.
 */
@DialogInputAdapter
@Keep
enum class StatusCodeDTO {
    @TrackingEvent(name = "Neu")
    NEU,
    @TrackingEvent(name = "InBearbeitung")
    IN_BEARBEITUNG,
    @TrackingEvent(name = "Abgewiesen")
    ABGEWIESEN,
    @TrackingEvent(name = "Abgeschlossen")
    ABGESCHLOSSEN,
    @TrackingEvent(name = "Abgelehnt")
    ABGELEHNT,
}
