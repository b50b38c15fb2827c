/*
 * Moshi-parsed entry of a method list; its three fields are non-null, so a missing or null key
 * makes parsing throw.
 */
package de.belviria.ident.internal_core.rest

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class MethodListItemDTO(
    @Json(name = "code")
    val code: IdentMethodDTO,
    @Json(name = "condition")
    val condition: IdentMethodConditionDTO,
    @Json(name = "identIsFinal")
    val identIsFinal: Boolean,
)
