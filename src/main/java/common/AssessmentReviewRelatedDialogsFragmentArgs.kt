package common

import android.os.Bundle
import androidx.navigation.NavArgs
import de.priraria.core.network.api.modules.filing.entities.AssessmentReviewDialogLink

/** The related dialogs screen's arguments, as Safe Args makes them: the line's [contextPath] and its dialog [links]. */
data class AssessmentReviewRelatedDialogsFragmentArgs(val contextPath: String, val links: Array<AssessmentReviewDialogLink>) : NavArgs {

    fun toBundle(): Bundle = Bundle().apply {
        putString("contextPath", contextPath)
        putParcelableArray("links", links)
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): AssessmentReviewRelatedDialogsFragmentArgs = AssessmentReviewRelatedDialogsFragmentArgs(
            bundle.getString("contextPath").orEmpty(),
            bundle.getParcelableArray("links")?.map { it as AssessmentReviewDialogLink }?.toTypedArray() ?: emptyArray(),
        )
    }
}
