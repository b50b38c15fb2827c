/*
 * Holds the eID access rights as three string arrays, effective, optional and required; any of
 * them is null when absent.
 */
package de.belviria.ident.internal_eid

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class EidAccessRightsDto(
    @Json(name = "effective")
    internal val effective: Array<String>?,
    @Json(name = "optional")
    internal val optional: Array<String>?,
    @Json(name = "required")
    internal val required: Array<String>?
) : BaseDto()
