/*
 * Gson maps the JSON strings "1", "2" and "3" to these three statuses.
 */
package de.priraria.steuerphone2020.feature.dialog_overview.model

import com.google.gson.annotations.SerializedName

enum class PermissionStatus {
    @SerializedName("1") OPEN,
    @SerializedName("2") APPROVED,
    @SerializedName("3") PENDING
}
