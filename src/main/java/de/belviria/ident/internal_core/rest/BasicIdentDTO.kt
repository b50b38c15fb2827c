/*
 * Carries a title, a description and an optional download coupon, all mutable after parsing.
 */
package de.belviria.ident.internal_core.rest

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BasicIdentDTO(
    @Json(name = "title")
    var title: String?,
    @Json(name = "description")
    var description: String?,
    @Json(name = "downloadCoupon")
    var downloadCoupon: DownloadCouponDTO?
)
