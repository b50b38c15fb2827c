/*
 * Carries two optional boolean flags as JSON; both properties are nullable and have no defaults.
 */
package de.belviria.ident.internal_core.rest

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class UserDocScansDTO(
    @Json(name = "captureImages") val captureImages: Boolean?,
    @Json(name = "signatureExtraction") val signatureExtraction: Boolean?
)
