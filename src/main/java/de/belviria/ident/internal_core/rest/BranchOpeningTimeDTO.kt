/*
 * Holds an optional days string and an optional list of time strings; either may be null.
 */
package de.belviria.ident.internal_core.rest

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class BranchOpeningTimeDTO(
  @Json(name = "days")
  public val days: String?,
  @Json(name = "times")
  public val times: List<String>?
)
