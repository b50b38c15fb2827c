/*
 * Adapts a two-argument callback that passes the document type and flag unchanged to the
 * fragment's pdfHandlingViewModel.onDownloadDocumentClicked.
 */
package de.priraria.steuerphone.feature.dialogOverview.view

import de.priraria.core.network.api.modules.taxDeclaration.entities.TaxDeclarationDocumentType as DocumentType

internal class DownloadDocumentFunction(
    private val fragment: DialogOverviewFragment,
) : (DocumentType, Boolean) -> Unit {
    /**
     * The view model is read from the fragment on each call, not captured when this object is
     * built.
     */
    override fun invoke(documentType: DocumentType, enabled: Boolean) {
        fragment.pdfHandlingViewModel.onDownloadDocumentClicked(documentType, enabled)
    }
}
