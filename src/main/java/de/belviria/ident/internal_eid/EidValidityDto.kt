/*
 * Holds the effective and expiration dates as raw strings; decoding fails when either key is
 * missing or null.
 */
package de.belviria.ident.internal_eid

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class EidValidityDto(
    @Json(name = "effectiveDate") val effectiveDate: String,
    @Json(name = "expirationDate") val expirationDate: String,
) : EidDto()
