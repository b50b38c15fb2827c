/*
 * Callback for opening an item that sends it to confirmTaxYearForCase rather than opening it
 * directly.
 */
package de.priraria.steuerphone.feature.home.viewModel

import overview.TaxDeclarationItem

class OpenCaseReference(
    private val model: TaxDeclarationViewModel
) : (TaxDeclarationItem) -> Unit {
    override fun invoke(case: TaxDeclarationItem) {
        model.confirmTaxYearForCase(case)
    }
}
