/*
 * Confirms a dialog for one tax declaration item by closing it through the view model and
 * resetting the dialog state.
 */
package de.priraria.steuerphone.feature.home.viewModel

import overview.DialogState
import overview.TaxDeclarationItem

internal class ConfirmCallback(
    private val viewModel: TaxDeclarationViewModel,
    private val route: TaxDeclarationItem,
) : () -> Unit {
    override fun invoke() {
        viewModel.closeTaxDeclaration(route)
        viewModel.dialogStateChannel.value = DialogState.None
    }
}
