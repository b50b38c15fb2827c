/*
 * Builds the navigation action that leads to document import, carrying the form page's context
 * path, dialog name, document filter and import targets. The outer class cannot be made, since its
 * constructor is private, and the action class is private too, so the companion's factory is the
 * only way to get one.
 */
package de.priraria.steuerphone.feature.dialogInput.view

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavDirections
import de.priraria.steuerphone.R
import de.priraria.steuerphone.feature.box.document.model.SteuerBoxCockpitFilter
import de.priraria.steuerphone.feature.dialogDocuments.models.ImportTarget

/** Where the form screen leads: the document box, to import a document into the page's tables. */
class DialogInputFragmentDirections private constructor() {
    private data class ActionToDocumentImport(
        val contextPath: String,
        val dialogName: String,
        val filter: SteuerBoxCockpitFilter,
        val importTargets: Array<ImportTarget>,
    ) : NavDirections {
        override val actionId: Int = R.id.actionToDocumentImport

        /**
         * The bundle is built anew on each read. bundleOf throws IllegalArgumentException for a
         * value type a Bundle cannot hold, so filter and the targets' element type must be types a
         * Bundle accepts.
         */
        override val arguments: Bundle
            get() = bundleOf("contextPath" to contextPath, "dialogName" to dialogName, "filter" to filter, "importTargets" to importTargets)
    }

    companion object {
        fun actionToDocumentImport(
            contextPath: String,
            dialogName: String,
            filter: SteuerBoxCockpitFilter,
            importTargets: Array<ImportTarget>,
        ): NavDirections = ActionToDocumentImport(contextPath, dialogName, filter, importTargets)
    }
}
