/*
 * Holds one contact's customer number and PIN, read from the JSON keys "no" and "password".
 */
package de.priraria.core.network.api.modules.membership.entities

import com.google.gson.annotations.SerializedName

data class UserContact(@SerializedName("no") val customerNumber: String?,
                       @SerializedName("password") val pin: String?)
