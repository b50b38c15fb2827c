/*
 * Holds the detail content of one review entry, parsed by Gson from German JSON keys into nullable
 * fields that stay null when a key is absent.
 */
package de.priraria.core.network.api.modules.filing.entities

import com.google.gson.annotations.SerializedName

data class AssessmentReviewContent(
    @SerializedName("dialogEinspruenge")
    val dialogLinks: List<AssessmentReviewDialogLink>? = null,
    @SerializedName("gruende")
    val reasons: String? = null,
    @SerializedName("kommentareFinanzamt")
    val taxOfficeComments: String? = null,
    @SerializedName("titel")
    val title: String? = null,
    @SerializedName("varname")
    val varname: String? = null,
)
