/*
 * Gson model for one expert entry, which leads through system and extractionResponse down to
 * flightPlan.
 */
package de.priraria.core.network.api.modules.sessionSteuerBox.entities

import com.google.gson.annotations.SerializedName

data class DmsExpert(
    @SerializedName("system") val system: ExtractionResponseContainer?
)
