package de.belviria.ident.internal_core.rest

import a9.Json
import a9.JsonClass

/**
 * An absent accepted becomes true, but the adapter rejects an explicit null.
 */
@JsonClass(generateAdapter = true)
data class TermsAcceptedDTO(
    @Json(name = "accepted")
    val accepted: Boolean = true
)
