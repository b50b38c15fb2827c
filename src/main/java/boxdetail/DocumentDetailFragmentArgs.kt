package boxdetail

import android.os.Bundle
import androidx.navigation.NavArgs

/** The document detail's argument: the document's id (handed on under "docId"). */
data class DocumentDetailFragmentArgs(val documentId: String) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): DocumentDetailFragmentArgs = DocumentDetailFragmentArgs(bundle.getString("docId").orEmpty())
    }
}
