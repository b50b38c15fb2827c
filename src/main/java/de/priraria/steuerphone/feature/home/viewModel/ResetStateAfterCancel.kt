package de.priraria.steuerphone.feature.home.viewModel

import `is`.DialogState

class ResetStateAfterCancel(
    private val model: TaxDeclarationViewModel
) : () -> Unit {
    override fun invoke() {
        // Cancelling clears the dialog, then rebuilds the view state from the model.
        model.dialogStateChannel.value = DialogState.Hidden
        model.viewStateChannel.value = model.callBuildViewState()
    }
}
