/*
 * Payload of a cancelled case: error text, cancel button and callback URL, each required and
 * non-null when parsed.
 */
package de.belviria.ident.internal_core.rest

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CaseCancelledDTO(
    @Json(name = "errorText")
    val errorText: String,
    @Json(name = "cancelButton")
    val cancelButton: CancelButtonDTO,
    @Json(name = "callBackUrlCancelledAndClosed")
    val callBackUrlCancelledAndClosed: CallbackUrlDTO
)
