/*
 * Passes the submitted password with its item to deletePasswordProtectedTaxDeclaration, the same
 * call the password submit handler makes.
 */
package de.priraria.steuerphone.feature.home.viewModel

import overview.TaxDeclarationItem

class UnlockPasswordHandler(
    private val model: TaxDeclarationViewModel,
    private val case: TaxDeclarationItem
) : (String) -> Unit {
    override fun invoke(password: String) {
        model.deletePasswordProtectedTaxDeclaration(password, case)
    }
}
