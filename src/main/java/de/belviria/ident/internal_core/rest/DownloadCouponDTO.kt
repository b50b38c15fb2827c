/*
 * Wraps an optional, mutable ImageDTO under the JSON name "image".
 */
package de.belviria.ident.internal_core.rest

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DownloadCouponDTO(@Json(name = "image") var image: ImageDTO?)
