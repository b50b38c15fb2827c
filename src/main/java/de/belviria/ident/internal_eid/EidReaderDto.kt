/*
 * Holds whether a reader is attached and its card; both are required and non-null.
 */
package de.belviria.ident.internal_eid

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class EidReaderDto(
  @Json(name = "attached")
  val attached: Boolean,
  @Json(name = "card")
  val card: EidCardDto,
) : EidDto()
