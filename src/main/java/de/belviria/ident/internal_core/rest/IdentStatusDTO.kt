/*
 * Holds a callback URL, a continue button and optional texts and an icon, all nullable, read from
 * the JSON key "callbackUrl" with a lowercase b.
 */
package de.belviria.ident.internal_core.rest

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class IdentStatusDTO(
    @Json(name = "callbackUrl")
    var callbackUrl: CallbackUrlDTO?,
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
