/*
 * Passes the submitted password together with its item to the view model's unlockTaxDeclaration.
 */
package de.priraria.steuerphone.feature.home.viewModel

import overview.TaxDeclarationItem

class UnlockPasswordSubmitHandler(
    private val model: TaxDeclarationViewModel,
    private val case: TaxDeclarationItem
) : (String) -> Unit {
    override fun invoke(password: String) {
        model.unlockTaxDeclaration(password, case)
    }
}
