/*
 * Holds a distance and two coordinates, all non-null, so JSON missing any of them cannot be read.
 */
package de.belviria.ident.internal_core.rest

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class BranchLocalisationDTO(
  @Json(name = "distance")
  public val distance: Long,
  @Json(name = "latitude")
  public val latitude: Double,
  @Json(name = "longitude")
  public val longitude: Double
)
