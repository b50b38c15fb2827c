/*
 * Carries a web URL and an app URL, both optional strings keyed "webUrl" and "appUrl".
 */
package de.belviria.ident.internal_core.rest

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class CallbackUrlDTO(
    @Json(name = "webUrl")
    public val webUrl: String?,
    @Json(name = "appUrl")
    public val appUrl: String?
)
