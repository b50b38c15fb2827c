/*
 * Holds one identification method's display data as read from JSON by
 * IdentMethodInfoDTOJsonAdapter, with each property mapped to a key of the same name.
 */
package de.belviria.ident.internal_core.rest

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class IdentMethodInfoDTO(
    @Json(name = "method") var method: IdentMethodDTO,
    @Json(name = "title") val title: String,
    @Json(name = "description") val description: String?,
    @Json(name = "enabled") var enabled: Boolean = true,
    @Json(name = "disabledInfo") var disabledInfo: String?,
    @Json(name = "footer") val footer: String?,
    @Json(name = "continueButton") val continueButton: InteractionDTO,
    @Json(name = "expanded") val expanded: Boolean = false,
    @Json(name = "faqLink") val faqLink: InteractionDTO?,
    @Json(name = "forceUpdate") val forceUpdate: Boolean
)
