package navgraph

import androidx.core.os.bundleOf
import androidx.navigation.NavDirections
import de.priraria.steuerphone.R
import de.priraria.steuerphone.feature.dialogInput.viewmodel.ComingFrom

/**
 * The global actions of the main nav graph that the box's side bar takes: to a form dialog (with
 * its path, the dialog filter and the title) and to the DokuBlick processing of a document. The
 * arguments travel in the bundle under their names, as Safe Args does.
 */
object NavigationGraphDirections {

    private data class GlobalAction(override val actionId: Int, override val arguments: android.os.Bundle) : NavDirections

    fun globalActionToArbeitstischDialog(dialogPath: String, filter: String, title: String, comingFrom: ComingFrom): NavDirections =
        GlobalAction(
            R.id.globalActionToArbeitstischDialog,
            bundleOf("dialogPath" to dialogPath, "filter" to filter, "title" to title, "comingFrom" to comingFrom),
        )

    fun globalActionToDokuBlickFragment(documentId: String): NavDirections =
        GlobalAction(R.id.globalActionToDokuBlickFragment, bundleOf("documentId" to documentId))
}
