/*
 * Pairs the consent handling mode for terms with the mode for data use; both properties are
 * required and non-null.
 */
package de.belviria.ident.internal_core.rest

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserConsentDTO(
    @Json(name = "terms")
    val terms: UserConsentHandlingDTO,
    @Json(name = "dataUse")
    val dataUse: UserConsentHandlingDTO
)
