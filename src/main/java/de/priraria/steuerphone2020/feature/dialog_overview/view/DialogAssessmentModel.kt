package de.priraria.steuerphone2020.feature.dialog_overview.view

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Describes the view data of an assessment view
 */
@Parcelize
data class DialogAssessmentModel(
    /**
     * Date the assessment arrived.
     */
    val assessmentDate: String?,
    /**
     * Assessment value.
     */
    val assessmentValue: String?,
    /**
     * Whether the value of the assessment shall be labeled as a refund.
     */
    val assessmentIsRefund: Boolean,
    /**
     * Calculated tax value.
     */
    val taxValue: String?,
    /**
     * Whether the value of the tax shall be labeled as a refund.
     */
    val taxValueIsRefund: Boolean,
    /**
     * Value of the difference between tax value and assessment value.
     */
    val differenceValue: String?,
    /**
     * Whether the difference is an additional payment or refund
     */
    val differenceType: DifferenceType,
    /**
     * Date until the assessment has to be handled.
     */
    val deadlineDate: String?,
    /**
     * DIVA
     */
    val isDiva: Boolean? = null
) : Parcelable
