/*
 * Acts as a no-argument callback that asks the fragment's pdfHandlingViewModel to download the
 * KLASSISCH_STEUERBERECHNUNG document type, passing false as the second argument.
 */
package de.priraria.steuerphone.feature.dialogInput.view

import de.priraria.core.network.api.modules.taxDeclaration.entities.TaxDeclarationDocumentType

internal class ClassicCalculationSelector(private val fragment: DialogInputFragment) : () -> kotlin.Unit {
    override operator fun invoke() {
        fragment.pdfHandlingViewModel.onDownloadDocumentClicked(TaxDeclarationDocumentType.KLASSISCH_STEUERBERECHNUNG, false)
    }
}
