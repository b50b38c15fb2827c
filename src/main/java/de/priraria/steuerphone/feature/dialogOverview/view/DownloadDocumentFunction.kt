package de.priraria.steuerphone.feature.dialogOverview.view

import de.priraria.feature.dialog.overview.assessment.models.DocumentType

/**
 * Adapts the fragment's download listener to a function type, passing both arguments unchanged.
 */
internal class DownloadDocumentFunction(
    private val fragment: DialogOverviewFragment,
) : (DocumentType, Boolean) -> Unit {
    override fun invoke(documentType: DocumentType, enabled: Boolean) {
        fragment.downloadDocumentListener(documentType, enabled)
    }
}
