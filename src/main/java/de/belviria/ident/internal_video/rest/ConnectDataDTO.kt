/*
 * Holds a connect message: type falls back to "connect" when absent from JSON, while resolution is
 * required.
 */
package de.belviria.ident.internal_video.rest

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ConnectDataDTO(
  @Json(name = "type")
  val type: String = "connect",
  @Json(name = "resolution")
  val resolution: String
)
