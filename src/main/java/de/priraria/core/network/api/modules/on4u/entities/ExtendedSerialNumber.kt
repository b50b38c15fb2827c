/*
 * Maps one serial number entry from JSON, with every field nullable; fixed @SerializedName keys
 * keep the mapping stable if properties are renamed, and route value to serialNumber and
 * downloadUrl to productDownloadUrl.
 */
package de.priraria.core.network.api.modules.on4u.entities

import com.google.gson.annotations.SerializedName

data class ExtendedSerialNumber(
    @SerializedName("quantity")
    val quantity: Int?,
    @SerializedName("value")
    val serialNumber: String?,
    @SerializedName("description")
    val description: String?,
    @SerializedName("leading")
    val leading: Boolean?,
    @SerializedName("quantityUsed")
    val quantityUsed: Int?,
    @SerializedName("product")
    val product: String?,
    @SerializedName("downloadUrl")
    val productDownloadUrl: String?,
)
