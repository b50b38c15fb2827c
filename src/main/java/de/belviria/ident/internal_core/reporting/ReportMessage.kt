/*
 * Carries one reported event's details under the given JSON keys. eventId is the only non-nullable
 * property, and no property has a default, so every argument must be supplied.
 */
package de.belviria.ident.internal_core.reporting

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class ReportMessage(
    @Json(name = "eventContext") val eventContext: Map<String, String>?,
    @Json(name = "eventId") val eventId: String,
    @Json(name = "eventStatus") val eventStatus: EventStatus?,
    @Json(name = "eventType") val eventType: String?,
    @Json(name = "message") val message: String?,
    @Json(name = "errorCode") val errorCode: String?,
)
