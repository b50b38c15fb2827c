/*
 * Describes a branch with its address, type, labels, identifier, location and opening times.
 */
package de.belviria.ident.internal_core.rest

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The JSON key address maps to branchAddress; localisation is the only property whose type is
 * non-null.
 */
@JsonClass(generateAdapter = true)
data class BranchDetailDTO(
    @Json(name = "address")
    var branchAddress: BranchAddressDTO?,
    @Json(name = "branchType")
    var branchType: String?,
    @Json(name = "denotation")
    var denotation: String?,
    @Json(name = "externalMarker")
    var externalMarker: String?,
    @Json(name = "id")
    var id: String?,
    @Json(name = "localisation")
    var localisation: BranchLocalisationDTO,
    @Json(name = "openingTime")
    var openingTime: List<BranchOpeningTimeDTO>?
)
