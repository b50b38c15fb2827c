/*
 * Holds coupon texts and identifiers, a mimeType and a payload string from the JSON member "data"
 * exposed as base64ImageData; every field is nullable and mutable.
 */
package de.belviria.ident.internal_core.rest

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CouponDTO(
  @Json(name = "title") var title: String?,
  @Json(name = "description") var description: String?,
  @Json(name = "footer") var footer: String?,
  @Json(name = "accountingNumber") var accountingNumber: String?,
  @Json(name = "referenceId") var referenceId: String?,
  @Json(name = "mimeType") var mimeType: String?,
  @Json(name = "data") var base64ImageData: String?,
)
