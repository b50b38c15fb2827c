/*
 * Gson-mapped dialog status: an optional dialog path and optional check options, both null when
 * absent.
 */
package de.priraria.core.network.api.modules.dialog.entities

import com.google.gson.annotations.SerializedName

data class CheckDialogStatus(
    @SerializedName("dialogPath") val dialogPath: String? = null,
    @SerializedName("options") val options: CheckDialogOptions? = null
)
