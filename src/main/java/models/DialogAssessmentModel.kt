package models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** An assessment of the tax office as the overview lists it: when it came and what it sets. */
@Parcelize
data class DialogAssessmentModel(
    val assessmentDate: String?,
    val assessmentValue: String?,
    /** Whether the assessment comparison is bound (its document is fetched as such); null: not known. */
    val isComparisonBound: Boolean? = null,
) : Parcelable
