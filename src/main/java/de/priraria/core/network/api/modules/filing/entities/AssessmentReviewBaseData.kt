/*
 * Gson model for assessment review data that maps German JSON keys to English property names.
 */
package de.priraria.core.network.api.modules.filing.entities

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so the class gets a no-argument constructor and absent JSON keys
 * keep these defaults. senderList starts as an empty list instead of null.
 */
data class AssessmentReviewBaseData(
    @SerializedName("absender")
    val sender: AssessmentReviewSender? = null,
    @SerializedName("absenderListe")
    val senderList: List<SenderListItem> = listOf(),
    @SerializedName("bescheidDatum")
    val assessmentDate: String? = null,
    @SerializedName("besitzer")
    val owner: AssessmentReviewOwner? = null,
    @SerializedName("endeEinspruchsFrist")
    val objectionDeadlineDate: String? = null,
    @SerializedName("endeEinspruchsFristTageVerbleibend")
    val objectionDeadlineDaysLeft: Int? = null,
    @SerializedName("ergebnis")
    val results: AssessmentReviewResults? = null,
    @SerializedName("korrigierterBescheid")
    val correctedAssessment: Boolean? = null,
    @SerializedName("person")
    val personName: String? = null,
)
