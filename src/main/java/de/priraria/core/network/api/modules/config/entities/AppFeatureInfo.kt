/*
 * Pairs an optional title with an optional info text; either stays null when its key is absent.
 */
package de.priraria.core.network.api.modules.config.entities

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class AppFeatureInfo(
    @SerializedName("Title")
    val title: String? = null,

    @SerializedName("Info")
    val info: String? = null
) : Serializable
