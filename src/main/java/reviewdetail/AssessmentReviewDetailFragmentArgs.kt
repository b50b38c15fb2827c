package reviewdetail

import android.os.Bundle
import androidx.navigation.NavArgs

/** The detail's argument, as Safe Args makes it: the line's varname ([assessmentId]). */
data class AssessmentReviewDetailFragmentArgs(val assessmentId: String) : NavArgs {

    fun toBundle(): Bundle = Bundle().apply { putString("assessmentId", assessmentId) }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): AssessmentReviewDetailFragmentArgs = AssessmentReviewDetailFragmentArgs(bundle.getString("assessmentId").orEmpty())
    }
}
