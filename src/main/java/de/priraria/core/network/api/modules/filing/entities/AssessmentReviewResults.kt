/*
 * Groups three review figures that Gson maps from German keys: the difference, the tax office
 * values and the program values, each null when missing.
 */
package de.priraria.core.network.api.modules.filing.entities

import com.google.gson.annotations.SerializedName

data class AssessmentReviewResults(
        @SerializedName("differenz")
        val difference: TaxReturnsDifference? = null,

        @SerializedName("finanzamt")
        val taxOffice: TaxReturns? = null,

        @SerializedName("programm")
        val program: TaxReturns? = null
)
