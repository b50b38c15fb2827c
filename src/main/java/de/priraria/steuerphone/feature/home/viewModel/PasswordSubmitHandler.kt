/*
 * Takes the entered password and asks the view model to delete the password-protected declaration
 * of the held item.
 */
package de.priraria.steuerphone.feature.home.viewModel

import overview.TaxDeclarationItem

class PasswordSubmitHandler(
    private val model: TaxDeclarationViewModel,
    private val case: TaxDeclarationItem
) : (String) -> Unit {
    override fun invoke(password: String) {
        model.deletePasswordProtectedTaxDeclaration(password, case)
    }
}
