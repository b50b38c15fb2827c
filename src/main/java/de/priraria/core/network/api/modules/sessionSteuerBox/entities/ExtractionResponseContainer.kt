/*
 * Gson model that holds a nullable extraction response under the extractionResponse key.
 */
package de.priraria.core.network.api.modules.sessionSteuerBox.entities

import com.google.gson.annotations.SerializedName

data class ExtractionResponseContainer(
    @SerializedName("extractionResponse") val extractionResponse: ExtractionResponse?
)
