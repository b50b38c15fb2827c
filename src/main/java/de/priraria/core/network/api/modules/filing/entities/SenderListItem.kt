package de.priraria.core.network.api.modules.filing.entities

import com.google.gson.annotations.SerializedName

/**
 * Class to define the fields of an item of the sender list.
 *
 * @property key Sender key.
 * @property name Name.
 */
data class SenderListItem(
    @SerializedName("key") val key: AssessmentReviewSender? = null,
    @SerializedName("name") val name: String? = null
)
