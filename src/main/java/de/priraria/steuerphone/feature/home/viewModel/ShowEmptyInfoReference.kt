/*
 * Callback that forwards to the view model's showInfoEmptyTaxDeclaration.
 */
package de.priraria.steuerphone.feature.home.viewModel

class ShowEmptyInfoReference(
    private val model: TaxDeclarationViewModel
) : () -> Unit {
    override fun invoke() {
        model.showInfoEmptyTaxDeclaration()
    }
}
