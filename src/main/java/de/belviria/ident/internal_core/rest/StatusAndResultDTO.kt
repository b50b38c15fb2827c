/*
 * Carries the status code, three result-level codes, two notes and three time stamps of a status
 * response, all as optional strings. It extends HttpStatusDTO, and the adapter sets that type's
 * httpStatusCode after construction.
 */
package de.belviria.ident.internal_core.rest

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import response.HttpStatusDTO

@JsonClass(generateAdapter = true)
data class StatusAndResultDTO(
    @Json(name = "statusCode") val statusCode: String?,
    @Json(name = "resultLevel1Code") val resultLevel1Code: String?,
    @Json(name = "resultLevel2Code") val resultLevel2Code: String?,
    @Json(name = "resultLevel3Code") val resultLevel3Code: String?,
    @Json(name = "internalNote") val internalNote: String?,
    @Json(name = "externalRemark") val externalRemark: String?,
    @Json(name = "startTime") val startTime: String?,
    @Json(name = "identificationTime") val identificationTime: String?,
    @Json(name = "doneTime") val doneTime: String?
) : HttpStatusDTO()
