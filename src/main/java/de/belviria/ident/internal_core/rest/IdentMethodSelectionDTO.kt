/*
 * Holds a required header and the list of method choices read from the JSON key methodChoice.
 */
package de.belviria.ident.internal_core.rest

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class IdentMethodSelectionDTO(
    @Json(name = "header") internal val header: String,
    @Json(name = "methodChoice") internal val identMethodInfos: List<IdentMethodInfoDTO>
)
