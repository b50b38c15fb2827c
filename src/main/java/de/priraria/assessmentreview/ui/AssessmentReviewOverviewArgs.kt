package de.priraria.assessmentreview.ui

import android.os.Bundle
import androidx.navigation.NavArgs

/** The assessment review overview's argument, as Safe Args makes it: [id] true reviews the spouse's assessment. */
data class AssessmentReviewOverviewArgs(val id: Boolean = false) : NavArgs {

    fun toBundle(): Bundle = Bundle().apply { putBoolean("id", id) }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): AssessmentReviewOverviewArgs = AssessmentReviewOverviewArgs(bundle.getBoolean("id"))
    }
}
