package filingbase

import android.os.Bundle
import androidx.navigation.NavArgs
import filing.SupportingDocsInput

/** The submitted supporting documents' argument, as Safe Args makes it: whose documents ([submission]). */
data class SubmittedSupportingDocsFragmentArgs(val submission: SupportingDocsInput = SupportingDocsInput()) : NavArgs {

    fun toBundle(): Bundle = Bundle().apply { putParcelable("submission", submission) }

    companion object {
        @JvmStatic
        @Suppress("DEPRECATION")
        fun fromBundle(bundle: Bundle): SubmittedSupportingDocsFragmentArgs =
            SubmittedSupportingDocsFragmentArgs(bundle.getParcelable("submission") ?: SupportingDocsInput())
    }
}
