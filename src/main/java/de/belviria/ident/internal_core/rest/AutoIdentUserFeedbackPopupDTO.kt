/*
 * Holds the title and body of a user feedback popup, both possibly absent.
 */
package de.belviria.ident.internal_core.rest

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AutoIdentUserFeedbackPopupDTO(
    @Json(name = "title")
    val title: String?,
    @Json(name = "body")
    val body: String?
)
