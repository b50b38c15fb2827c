package de.belviria.ident.internal_core.rest

import androidx.annotation.Keep
import ys.DialogInputAdapter
import ys.TrackingEvent

@DialogInputAdapter
@Keep
enum class StatusDTO {
    /**
     * OPEN is the only constant in this enum marked default = true.
     */
    @TrackingEvent(default = true, name = "OPEN")
    OPEN,
    @TrackingEvent(name = "CREATED")
    CREATED,
    @TrackingEvent(name = "REJECTED")
    REJECTED,
    @TrackingEvent(name = "CLOSED")
    CLOSED,
}
