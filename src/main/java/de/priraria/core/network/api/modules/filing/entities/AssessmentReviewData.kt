/*
 * Top-level review payload that pairs base data with the item lists, either of which may be null.
 */
package de.priraria.core.network.api.modules.filing.entities

import com.google.gson.annotations.SerializedName

data class AssessmentReviewData(
    @SerializedName("grunddaten")
    val baseData: AssessmentReviewBaseData? = null,
    @SerializedName("uebersichten")
    val overviews: AssessmentReviewLists? = null
)
