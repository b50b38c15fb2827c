package dialoginput

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavDirections
import de.priraria.steuerphone.R

/** The ways into the form dialog screen from the other screens of the main graph. */
object DialogInputDirections {

    private data class ActionToDialogInput(val downloadDocuments: Boolean, val openAttachments: Boolean) : NavDirections {
        override val actionId: Int = R.id.actionToDialogInput
        override val arguments: Bundle
            get() = bundleOf("downloadDocuments" to downloadDocuments, "openAttachments" to openAttachments)
    }

    fun actionToDialogInput(downloadDocuments: Boolean, openAttachments: Boolean): NavDirections =
        ActionToDialogInput(downloadDocuments, openAttachments)
}
