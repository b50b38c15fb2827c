/*
 * Holds two nullable callback URLs, a showSurvey flag defaulting to false and two nullable
 * interactions. The URL properties are mutable and are read from keys named differently, such as
 * callBackUrlPreliminarySuccess into successUrl.
 */
package de.belviria.ident.internal_core.rest

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class IdentCallTerminationDTO(
    @Json(name = "callBackUrlPreliminarySuccess")
    var successUrl: CallbackUrlDTO?,
    @Json(name = "callBackUrlInterruption")
    var failureUrl: CallbackUrlDTO?,
    @Json(name = "showSurvey")
    val showSurvey: Boolean = false,
    @Json(name = "continueButton")
    val continueButton: InteractionDTO?,
    @Json(name = "toMethodSelection")
    val toMethodSelection: InteractionDTO?,
)
