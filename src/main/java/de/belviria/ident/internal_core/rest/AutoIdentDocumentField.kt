/*
 * Holds one code and value string pair, both nullable so either may be absent in JSON.
 */
package de.belviria.ident.internal_core.rest

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class AutoIdentDocumentField(
  @Json(name = "code") public val code: String?,
  @Json(name = "value") public val `value`: String?,
)
