/*
 * Lists the states a limit bar can have; each Gson name is spelled exactly like its constant.
 */
package de.priraria.core.network.api.modules.dialog.entities

import com.google.gson.annotations.SerializedName

enum class LimitProgressBarStatus {
    @SerializedName("REACHED")
    REACHED,
    @SerializedName("NOT_RELEVANT")
    NOT_RELEVANT,
    @SerializedName("PROGRESS")
    PROGRESS,
    @SerializedName("ZERO")
    ZERO
}
