package de.belviria.ident.internal_core.rest

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The legal footer of a screen and its privacy and terms interactions.
 */
@JsonClass(generateAdapter = true)
data class LegalInfoDTO(
    @Json(name = "footerText") val legalText: String,
    @Json(name = "dataPrivacy") val dataPrivacy: InteractionDTO?,
    @Json(name = "dataPrivacySupplement") val dataPrivacySupplement: InteractionDTO?,
    @Json(name = "acceptTerms") val acceptTerms: InteractionDTO,
)
