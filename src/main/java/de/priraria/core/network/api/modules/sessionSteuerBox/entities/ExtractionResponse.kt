/*
 * Gson model that exposes the nullable JSON field flightplan as flightPlan.
 */
package de.priraria.core.network.api.modules.sessionSteuerBox.entities

import com.google.gson.annotations.SerializedName

data class ExtractionResponse(
    @SerializedName("flightplan") val flightPlan: String?
)
