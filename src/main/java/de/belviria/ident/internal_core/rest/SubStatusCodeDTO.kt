package de.belviria.ident.internal_core.rest

import androidx.annotation.Keep
import ys.DialogInputAdapter
import ys.TrackingEvent

@DialogInputAdapter
@Keep
enum class SubStatusCodeDTO {
    /**
     * OTHER_SUB_STATUS is the only constant here marked default = true.
     */
    @TrackingEvent(default = true, name = "OtherSubStatus")
    OTHER_SUB_STATUS,
    @TrackingEvent(name = "NotSupported")
    NOT_SUPPORTED,
    @TrackingEvent(name = "Expired")
    EXPIRED,
}
