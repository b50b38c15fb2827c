package xe

import androidx.core.os.bundleOf
import androidx.navigation.NavDirections
import de.priraria.steuerphone.R

/** Where the assessment review's overview leads: the detail of a line. */
object AssessmentReviewOverviewDirections {
    fun openDetail(assessmentId: String): NavDirections = object : NavDirections {
        override val actionId: Int = R.id.openDetail
        override val arguments = bundleOf("assessmentId" to assessmentId)
    }
}
