/*
 * Describes a process screen and is read by a Moshi generated adapter. Every property is nullable,
 * so any key may hold null. Note that the JSON key "subtitles" maps to the property subtitle.
 */
package de.belviria.ident.internal_core.rest

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class ProcessDescriptionDTO(
    @Json(name = "title")
    val title: String?,
    @Json(name = "subtitles")
    val subtitle: List<String>?,
    @Json(name = "continueButton")
    val continueButton: InteractionDTO?,
    @Json(name = "legalInfo")
    val legalInfo: LegalInfoDTO?,
    @Json(name = "faqLink")
    val faqLink: InteractionDTO?,
    @Json(name = "additionalInfo")
    val additionalInfo: String?,
    @Json(name = "userConsents")
    val userConsents: UserConsentDTO?
)
