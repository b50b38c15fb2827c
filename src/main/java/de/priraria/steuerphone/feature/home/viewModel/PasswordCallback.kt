/*
 * Passes an entered password, together with its bound item, to the view model's password-protected
 * deletion.
 */
package de.priraria.steuerphone.feature.home.viewModel

import overview.TaxDeclarationItem

internal class PasswordCallback(
    private val viewModel: TaxDeclarationViewModel,
    private val route: TaxDeclarationItem,
) : (String) -> Unit {
    override fun invoke(password: String) {
        viewModel.deletePasswordProtectedTaxDeclaration(password, route)
    }
}
