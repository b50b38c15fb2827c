/*
 * One table cell holding optional text and separate vertical and horizontal alignments, both typed
 * by the same nested alignment enum.
 */
package de.priraria.core.network.api.modules.shared.entities

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class TextTableCell(
        val text: String? = null,
        val verticalAlign: TextTableAlignment? = null,
        val horizontalAlign: TextTableAlignment? = null
) : Serializable {

    /**
     * One value set serves both axes; Gson maps the lowercase JSON names onto these constants.
     */
    enum class TextTableAlignment {
        @SerializedName("center")
        Center,

        @SerializedName("top")
        Top,

        @SerializedName("bottom")
        Bottom,

        @SerializedName("left")
        Left,

        @SerializedName("right")
        Right,
    }
}
