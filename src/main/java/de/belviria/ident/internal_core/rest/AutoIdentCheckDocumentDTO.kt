/*
 * Decodes a document-check reply: a required AutoIdentResultDTO plus a required completion flag.
 */
package de.belviria.ident.internal_core.rest

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class AutoIdentCheckDocumentDTO(
  @Json(name = "resultData")
  public val resultData: AutoIdentResultDTO,
  @Json(name = "isComplete")
  public val isComplete: Boolean,
)
