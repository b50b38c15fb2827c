package de.belviria.ident.internal_core.rest

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Data object to associate a language code to a display name of the language.
 */
@JsonClass(generateAdapter = true)
data class AgentLanguageDTO(
        @Json(name = "languageCode")
        val languageCode: String,
        @Json(name = "languageName")
        val languageName: String
)
