/*
 * Owner categories, where Gson maps each lowercase JSON string to its constant through
 * @SerializedName.
 */
package de.priraria.core.network.api.modules.shared.entities

import com.google.gson.annotations.SerializedName

enum class OwnerType {
    @SerializedName("mann")
    MANN,

    @SerializedName("frau")
    FRAU,

    @SerializedName("beide")
    BEIDE
}
