/*
 * Holds one document scan record exchanged as JSON through a Moshi generated adapter; every field
 * except documentType is nullable, and documentType falls back to "iddoc_card" when the key is
 * absent.
 */
package de.belviria.ident.internal_core.rest

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserDocScanDTO (
    @Json(name = "id") val id: Int?,
    @Json(name = "index") val index: Int?,
    @Json(name = "imagesRequired") val imagesRequired: Int?,
    @Json(name = "docImage1MediaRecordId") val docImage1MediaRecordId: Int?,
    @Json(name = "docImage2MediaRecordId") val docImage2MediaRecordId: Int?,
    @Json(name = "userStepStatusCode") val userStepStatusCode: String?,
    @Json(name = "documentType") var documentType: String = "iddoc_card"
)
