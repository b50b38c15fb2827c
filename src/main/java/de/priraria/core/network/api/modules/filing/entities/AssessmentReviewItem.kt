/*
 * One review row that compares a program amount with a tax-office amount, with their difference
 * and its category; amounts stay strings exactly as received.
 */
package de.priraria.core.network.api.modules.filing.entities

import com.google.gson.annotations.SerializedName

data class AssessmentReviewItem(
    @SerializedName("differenz")
    val amountDifference: String? = null,
    @SerializedName("differenzTyp")
    val differenceType: AssessmentReviewDifferenceType? = null,
    @SerializedName("finanzamt")
    val amountTaxOffice: String? = null,
    @SerializedName("label")
    val label: String? = null,
    @SerializedName("programm")
    val amountProgram: String? = null,
    @SerializedName("typ")
    val typ: AssessmentReviewType? = null,
    @SerializedName("inhalt")
    val content: AssessmentReviewContent? = null,
    @SerializedName("gelesen")
    val read: Boolean? = null,
    @SerializedName("varname")
    val varname: String? = null,
)
