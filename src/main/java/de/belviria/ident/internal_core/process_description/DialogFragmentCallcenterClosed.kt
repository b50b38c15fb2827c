package de.belviria.ident.internal_core.process_description

import com.squareup.moshi.JsonClass
import de.belviria.ident.internal_core.rest.ServiceInfoDTO

/** The holder of what the closed call centre is shown with (its dialog is not in the tree), handed on as JSON. */
object DialogFragmentCallcenterClosed {

    @JsonClass(generateAdapter = true)
    data class CallcenterClosedData internal constructor(
        val backButtonText: String?,
        internal val serviceCenterInfo: ServiceInfoDTO,
    )
}
