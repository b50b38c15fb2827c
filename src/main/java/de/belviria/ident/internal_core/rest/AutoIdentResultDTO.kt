/*
 * Pairs a required document record with an optional array of code and value fields read from the
 * same JSON object.
 */
package de.belviria.ident.internal_core.rest

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class AutoIdentResultDTO(
  @Json(name = "doc") public val doc: AutoIdentDocumentDTO,
  @Json(name = "fields") public val fields: Array<AutoIdentDocumentField>?,
)
