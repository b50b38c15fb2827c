/*
 * Holds six nullable consent fields, each defaulting to null, that Moshi reads and writes under
 * the same JSON names through a generated adapter. The two asked-at strings are var, so they can
 * be changed after construction.
 */
package de.belviria.ident.internal_core.rest

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TermsAcceptedAutoIdDTO(
    @Json(name = "termsAreAccepted")
    val termsAreAccepted: Boolean? = null,
    @Json(name = "termsChoice")
    val termsChoice: String? = null,
    @Json(name = "termsAskedAt")
    var termsAskedAt: String? = null,
    @Json(name = "dataUseChoice")
    val dataUseChoice: String? = null,
    @Json(name = "dataUseAskedAt")
    var dataUseAskedAt: String? = null,
    @Json(name = "dataUseIsGranted")
    val dataUseIsGranted: Boolean? = null
)
