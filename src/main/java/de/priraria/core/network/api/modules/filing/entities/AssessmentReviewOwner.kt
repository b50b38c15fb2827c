/*
 * Owner values; Gson reads and writes EHEPARTNER as the JSON string EHEGATTE.
 */
package de.priraria.core.network.api.modules.filing.entities

import com.google.gson.annotations.SerializedName

enum class AssessmentReviewOwner {
    BEIDE, STEUERPFLICHTIGER, @SerializedName("EHEGATTE") EHEPARTNER;
}
