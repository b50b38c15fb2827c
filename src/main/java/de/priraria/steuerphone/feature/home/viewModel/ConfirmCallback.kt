package de.priraria.steuerphone.feature.home.viewModel

import model.DialogState
import model.NavigationRoutes

internal class ConfirmCallback(
    private val viewModel: TaxDeclarationViewModel,
    private val route: NavigationRoutes,
) : () -> Unit {
    /**
     * Closes the declaration for the stored route first, then hides the dialog.
     */
    override fun invoke() {
        viewModel.callCloseTaxDeclaration(route)
        viewModel.dialogStateChannel.value = DialogState.Hidden
    }
}
