/*
 * Maps one JSON serial entry, reading serialExtension into a required productYear and value into
 * serialNumber, while quantity and description may be null.
 */
package de.priraria.core.network.api.modules.on4u.entities

import com.google.gson.annotations.SerializedName

data class SerialNumber(
        @SerializedName("serialExtension") val productYear: Int,
        @SerializedName("quantity") val quantity: Int?,
        @SerializedName("value") val serialNumber: String?,
        @SerializedName("description") val description: String?
)
