/*
 * Error callback that switches the view state to the general error screen with the model's reload
 * action; the same state is set whatever the ErrorInfo holds.
 */
package de.priraria.steuerphone.feature.home.viewModel

import overview.TaxDeclarationViewState
import errors.ErrorInfo

class ErrorStateSetter(
    private val model: TaxDeclarationViewModel
) : (ErrorInfo) -> Unit {
    override fun invoke(error: ErrorInfo) {
        model.viewStateChannel.value = TaxDeclarationViewState.Error.General(model.reloadAction)
    }
}
