/*
 * Describes one list-box column by its alignment, title, ordering variable and value, and active
 * flag, each nullable and null by default.
 */
package de.priraria.steuerphone.feature.dialogInput.model

import com.google.gson.annotations.SerializedName

data class ListBoxCol(
    val align: Align? = null,
    val title: String? = null,
    val orderVarname: String? = null,
    val orderValue: OrderValue? = null,
    val active: Boolean? = null
) {
    /**
     * Gson reads these constants from lowercase JSON strings.
     */
    enum class Align {
        @SerializedName("left")
        Left,

        @SerializedName("right")
        Right,

        @SerializedName("center")
        Center
    }
}
