/*
 * Holds the all and relevant item lists, which default to empty lists rather than null when their
 * keys are missing.
 */
package de.priraria.core.network.api.modules.filing.entities

import com.google.gson.annotations.SerializedName

data class AssessmentReviewLists(
    @SerializedName("alles")
    val all: List<AssessmentReviewItem> = emptyList(),
    @SerializedName("relevant")
    val relevant: List<AssessmentReviewItem> = emptyList()
)
