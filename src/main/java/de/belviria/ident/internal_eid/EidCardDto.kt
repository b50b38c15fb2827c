/*
 * Carries the card's inoperative and deactivated flags and its retry counter, all of which are
 * required and non-null.
 */
package de.belviria.ident.internal_eid

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class EidCardDto(
    @Json(name = "inoperative")
    internal val inoperative: Boolean,
    @Json(name = "deactivated")
    internal val deactivated: Boolean,
    @Json(name = "retryCounter")
    internal val retryCounter: Int
) : BaseDto()
