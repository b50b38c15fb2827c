/*
 * Marker styles for a list, read from JSON through Gson's serialized names.
 */
package de.priraria.core.network.api.modules.shared.entities

import com.google.gson.annotations.SerializedName

enum class SectionListType {
    @SerializedName("bullet")
    BULLET,
    /**
     * The JSON value "numbered" maps to NUMBER.
     */
    @SerializedName("numbered")
    NUMBER
}
