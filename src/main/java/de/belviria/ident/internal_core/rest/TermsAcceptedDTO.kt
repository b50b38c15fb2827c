/*
 * Holds a single accepted flag, true by default, serialized by Moshi under the key accepted.
 */
package de.belviria.ident.internal_core.rest

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TermsAcceptedDTO(
    @Json(name = "accepted")
    val accepted: Boolean = true
)
