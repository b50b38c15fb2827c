/*
 * Describes one validation result: a raw type string, its info text, and an ignored flag.
 */
package de.priraria.core.network.api.modules.filing.entities

import com.google.gson.annotations.SerializedName

data class ValidationResultDetailInfo(

    @SerializedName("resultType")
    val resultType: String,

    @SerializedName("infoTextObject")
    val infoTextObject: InfoTextObject,

    @SerializedName("ignored")
    val ignored: Boolean
)
