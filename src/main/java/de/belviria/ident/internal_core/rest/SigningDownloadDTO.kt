/*
 * Holds five optional strings of a signing download response, each mapped to the same-named JSON
 * key and null when absent.
 */
package de.belviria.ident.internal_core.rest

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SigningDownloadDTO(
    @Json(name = "downloadURL") val downloadURL: String?,
    @Json(name = "status") val status: String?,
    @Json(name = "title") val title: String?,
    @Json(name = "description") val description: String?,
    @Json(name = "filename") val filename: String?
)
