/*
 * Holds a case id, an optional case status, an expiry flag and the list of method items, each
 * mapped from the JSON key of the same name.
 */
package de.belviria.ident.internal_core.rest

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class IdentMethodsDTO(
    @Json(name = "caseId") internal val caseId: String,
    @Json(name = "caseStatus") internal val caseStatus: CaseStatusDTO?,
    @Json(name = "caseHasExpired") internal val caseHasExpired: Boolean,
    @Json(name = "methodList") internal val methodList: List<MethodListItemDTO>
)
