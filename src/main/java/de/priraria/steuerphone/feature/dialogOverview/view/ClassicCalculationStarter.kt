package de.priraria.steuerphone.feature.dialogOverview.view

import de.priraria.core.network.api.modules.taxDeclaration.entities.TaxDeclarationDocumentType

/**
 * Callback der die klassische Berechnung (statt Erstattungsrechner)
 * startet.
 *
 * Diese Callback-Klasse wird an RefundWebViewFragment übergeben.
 *
 * Ruft PdfHandlingViewModel.onDownloadDocumentClicked() auf mit:
 * - KLASSISCH_STEUERBERECHNUNG = Typ der klassischen Berechnung
 * - false
 */
internal class ClassicCalculationStarter(private val fragment: DialogOverviewFragment) : () -> Unit {
    override fun invoke() {
        // The view model is looked up on every invocation, not captured when the callback is
        // built. The false flag is passed as is.
        fragment.pdfHandlingViewModel
            .onDownloadDocumentClicked(TaxDeclarationDocumentType.KLASSISCH_STEUERBERECHNUNG, false)
    }
}
