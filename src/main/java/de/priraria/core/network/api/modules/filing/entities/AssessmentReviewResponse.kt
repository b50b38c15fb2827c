/*
 * Holds the review payload that Gson maps from the assessmentReviewJson key, or null when that key
 * is absent.
 */
package de.priraria.core.network.api.modules.filing.entities

import com.google.gson.annotations.SerializedName

data class AssessmentReviewResponse(@SerializedName("assessmentReviewJson") val assessmentReviewData: AssessmentReviewData? = null)
