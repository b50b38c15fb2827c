/*
 * Carries front and back image strings plus a list of FieldInfoDto, all three required and
 * non-null in JSON.
 */
package de.belviria.ident.internal_core.rest

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DocumentDataDto(@Json(name = "imageFrontSide") val imageFrontSide: String, @Json(name = "imageBackSide") val imageBackSide: String, @Json(name = "fields") val fields: List<FieldInfoDto>)
