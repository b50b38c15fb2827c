/*
 * Holds a branch's postal address as four optional strings; the street number is a string, not a
 * number.
 */
package de.belviria.ident.internal_core.rest

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BranchAddressDTO(
    @Json(name = "city")
    var city: String?,
    @Json(name = "street")
    var street: String?,
    @Json(name = "streetNumber")
    var streetNumber: String?,
    @Json(name = "zip")
    var zip: String?
)
