/*
 * Carries the same six nullable fields as IdentStatusDTO, but maps the callback to the JSON key
 * "callBackUrl" with a capital B, so the two classes read different keys.
 */
package de.belviria.ident.internal_core.rest

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class IdentStatusUpdateDTO(
    @Json(name = "callBackUrl")
    var callBackUrl: CallbackUrlDTO?,
    @Json(name = "continueButton")
    var continueButton: InteractionDTO?,
    @Json(name = "title")
    val title: String?,
    @Json(name = "subtitle")
    val subtitle: String?,
    @Json(name = "hint")
    val hint: String?,
    @Json(name = "icon")
    val icon: String?
)
