/*
 * Error reply for a case ID. All three fields are optional, so missing or null JSON keys become
 * null.
 */
package de.belviria.ident.internal_core.rest

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CaseIDErrorDTO(
    @Json(name = "errorCode")
    val errorCode: String?,
    @Json(name = "errorText")
    val errorText: String?,
    @Json(name = "signingURL")
    val signingURL: String?
)
