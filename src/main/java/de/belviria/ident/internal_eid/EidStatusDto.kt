/*
 * Holds the workflow, progress and state values from a JSON object; a missing key leaves its value
 * null.
 */
package de.belviria.ident.internal_eid

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class EidStatusDto(
    @Json(name = "workflow") val workflow: String?,
    @Json(name = "progress") val progress: Int?,
    @Json(name = "state") val state: String?,
) : EidDto()
