package de.priraria.core.network.api.modules.membership.entities

import com.google.gson.annotations.SerializedName

/**
 * A model response of the encrypted phone number
 * @property encryptedContactNumber the encrypted contact number
 */
data class EncryptedContactNoResponse(
    @SerializedName("encrypted")
    val encryptedContactNumber: String?
)
