/*
 * Holds one document's country code, type id, code and number, each nullable so a JSON object
 * lacking any of them still parses.
 */
package de.belviria.ident.internal_core.rest

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class AutoIdentDocumentDTO(
  @Json(name = "countryCode") public val countryCode: String?,
  @Json(name = "typePdcId") public val typePdcId: Int?,
  @Json(name = "codePdc") public val codePdc: String?,
  @Json(name = "documentNumber") public val documentNumber: String?,
)
