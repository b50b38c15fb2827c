/*
 * Enumerates three permission states; Gson reads and writes each one as the string given in its
 * SerializedName.
 */
package de.priraria.core.network.api.modules.vast.entities

import com.google.gson.annotations.SerializedName

enum class PermissionStatus {
    @SerializedName("1") OPEN,
    @SerializedName("2") APPROVED,
    @SerializedName("3") PENDING
}
