/*
 * Pairs one page-level info text with a list of detail entries, each describing one validation
 * result.
 */
package de.priraria.core.network.api.modules.filing.entities

import com.google.gson.annotations.SerializedName

data class ValidationInfo(

    @SerializedName("pageInfoTextObject")
    val pageInfoTextObject: InfoTextObject,

    @SerializedName("validationResultDetailInfos")
    val validationResultDetailInfos: List<ValidationResultDetailInfo>
)
