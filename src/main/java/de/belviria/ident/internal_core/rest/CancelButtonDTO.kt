/*
 * Carries action, text and target strings, each of which may be null, and a non-null
 * InteractionTypeDTO read from the "type" key.
 */
package de.belviria.ident.internal_core.rest

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class CancelButtonDTO(
  @Json(name = "action")
  public val action: String?,
  @Json(name = "type")
  public val type: InteractionTypeDTO,
  @Json(name = "text")
  public val text: String?,
  @Json(name = "target")
  public val target: String?
)
