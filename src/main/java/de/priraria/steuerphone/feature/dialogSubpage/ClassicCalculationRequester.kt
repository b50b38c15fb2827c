/*
 * Invoking asks the fragment's pdfHandlingViewModel to download the KLASSISCH_STEUERBERECHNUNG
 * document with isTest false; ObserveRefundWebLifecycleCollector hands an instance to
 * RefundWebViewFragment.
 */
package de.priraria.steuerphone.feature.dialogSubpage

import de.priraria.core.network.api.modules.taxDeclaration.entities.TaxDeclarationDocumentType

class ClassicCalculationRequester(
    private val fragment: DialogSubPageFragment
) : Function0<Unit> {
    override fun invoke() {
        fragment.pdfHandlingViewModel.onDownloadDocumentClicked(
            type = TaxDeclarationDocumentType.KLASSISCH_STEUERBERECHNUNG,
            isTest = false
        )
    }
}
