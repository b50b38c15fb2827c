package filing

import android.net.Uri
import androidx.fragment.app.FragmentManager
import de.priraria.feature.box.overview.view.DocumentPreviewFragmentDialog
import javax.inject.Inject

/** Opens documents of the box for the supporting documents' screens: their pages in the box's preview. */
class SupportingDocumentsActions @Inject constructor() {

    fun open(fragmentManager: FragmentManager, files: List<Uri>) {
        DocumentPreviewFragmentDialog.newInstance(files).show(fragmentManager, DocumentPreviewFragmentDialog::class.java.simpleName)
    }
}
