/*
 * Carries the shared settings block of the app feature configuration, mapped by Gson from the JSON
 * keys named in each SerializedName annotation.
 */
package de.priraria.core.network.api.modules.config.entities

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Kotlin defaults fill any argument left out, as the default configuration does for all five.
 */
data class AppFeatureCommon(
   @SerializedName("NPSProbability") val npsProbability: Int? = 0,
   @SerializedName("MinimumVersion") val minimumVersion: String? = null,
   @SerializedName("ActualVersion") val actualVersion: String? = null,
   @SerializedName("StartupBlocked") val startupBlocked: Boolean = false,
   @SerializedName("TaxYearsWithoutFiling") val taxYearsWithoutFiling: List<Int> = emptyList()
) : Serializable
