/*
 * Describes one popup button by its type and its text, both non-null.
 */
package de.priraria.core.network.api.modules.dialog.entities

import com.google.gson.annotations.SerializedName

data class PopupButton(
    @SerializedName("type")
    val type: PopupButtonType,
    @SerializedName("text")
    val text: String,
)
