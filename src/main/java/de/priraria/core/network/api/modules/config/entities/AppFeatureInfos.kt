/*
 * Wraps the single Startup entry, an AppFeatureInfo that stays null when the key is missing.
 */
package de.priraria.core.network.api.modules.config.entities

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class AppFeatureInfos(
    @SerializedName("Startup")
    val startup: AppFeatureInfo? = null,
) : Serializable
