/*
 * Holds the status block of a case: display texts, status and sub-status codes, a name and a code.
 * All seven fields are nullable, so any key may be missing or null in the JSON.
 */
package de.belviria.ident.internal_core.rest

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class CaseStatusDTO(
    @Json(name = "buttonText")
    val buttonText: String?,
    @Json(name = "displayText")
    val displayText: String?,
    @Json(name = "uploadStatusText")
    val uploadStatusText: String?,
    @Json(name = "statusCode")
    val statusCode: StatusCodeDTO?,
    @Json(name = "subStatusCode")
    val subStatusCode: SubStatusCodeDTO?,
    @Json(name = "name")
    val name: String?,
    @Json(name = "code")
    val code: String?,
)
