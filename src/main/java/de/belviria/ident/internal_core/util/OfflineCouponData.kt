/*
 * Pairs a case identifier with a CouponDTO, using a generated Moshi JSON adapter.
 */
package de.belviria.ident.internal_core.util

import com.squareup.moshi.JsonClass

import de.belviria.ident.internal_core.rest.CouponDTO

@JsonClass(generateAdapter = true)
internal data class OfflineCouponData(
    val caseId: String,
    val coupon: CouponDTO
)
