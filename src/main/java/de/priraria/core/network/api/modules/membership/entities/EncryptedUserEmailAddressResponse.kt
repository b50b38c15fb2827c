/*
 * Holds the encrypted email address that Gson reads from the JSON field "encrypted"; it is null
 * when that field is absent.
 */
package de.priraria.core.network.api.modules.membership.entities

import com.google.gson.annotations.SerializedName

data class EncryptedUserEmailAddressResponse(
    @SerializedName("encrypted")
    val encryptedEmailAddress: String?
)
