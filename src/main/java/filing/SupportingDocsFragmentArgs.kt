package filing

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import kotlinx.parcelize.Parcelize

/** What the supporting documents are handed in for: the taxpayer's assessment, or the partner's. */
@Parcelize
data class SupportingDocsInput(val forPartner: Boolean = false) : Parcelable

/** The supporting documents screen's arguments, as Safe Args makes them (the input defaults to the taxpayer's). */
data class SupportingDocsFragmentArgs(val input: SupportingDocsInput = SupportingDocsInput()) : NavArgs {

    fun toBundle(): Bundle = Bundle().apply { putParcelable("input", input) }

    companion object {
        @JvmStatic
        @Suppress("DEPRECATION")
        fun fromBundle(bundle: Bundle): SupportingDocsFragmentArgs =
            SupportingDocsFragmentArgs(bundle.getParcelable("input") ?: SupportingDocsInput())
    }
}
