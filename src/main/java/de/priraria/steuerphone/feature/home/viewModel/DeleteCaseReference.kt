/*
 * Wraps the view model's deleteCase as a (TaxDeclarationItem) -> Unit callback.
 */
package de.priraria.steuerphone.feature.home.viewModel

import overview.TaxDeclarationItem

class DeleteCaseReference(
    private val model: TaxDeclarationViewModel
) : (TaxDeclarationItem) -> Unit {
    override fun invoke(case: TaxDeclarationItem) {
        model.deleteCase(case)
    }
}
