/*
 * Carries a customer-feedback payload whose five fields map to JSON keys of the same name: three
 * optional texts, an optional continue interaction and an optional store-comment setting.
 */
package de.belviria.ident.internal_core.rest

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CustomerFeedbackDTO(
    @Json(name = "commentHeader") val commentHeader: String?,
    @Json(name = "commentHint") val commentHint: String?,
    @Json(name = "description") val description: String?,
    @Json(name = "continueButton") val continueButton: InteractionDTO?,
    @Json(name = "storeComment") val storeComment: StoreCommentDTO?,
) {
    /**
     * threshold is a non-nullable Int, so a missing or null value cannot produce this object.
     */
    @JsonClass(generateAdapter = true)
    data class StoreCommentDTO(
        @Json(name = "threshold") val threshold: Int,
    )
}
