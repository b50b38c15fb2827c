/*
 * Kind of a bar's threshold, LOWER or UPPER, mapped from identical Gson names.
 */
package de.priraria.core.network.api.modules.dialog.entities

import com.google.gson.annotations.SerializedName

enum class LimitProgressBarType {
    @SerializedName("LOWER")
    LOWER,
    @SerializedName("UPPER")
    UPPER
}
