package de.belviria.ident.internal_core.rest

import androidx.annotation.Keep
import ys.DialogInputAdapter
import ys.TrackingEvent

@DialogInputAdapter
@Keep
enum class UserConsentHandlingDTO {
    /**
     * NULL is an ordinary constant rather than Kotlin null, and it is the one marked default.
     */
    @TrackingEvent(default = true, name = "NULL")
    NULL,
    @TrackingEvent(name = "MANDATORY")
    MANDATORY,
    @TrackingEvent(name = "OPTIONAL")
    OPTIONAL,
}
