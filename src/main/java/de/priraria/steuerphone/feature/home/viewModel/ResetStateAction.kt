package de.priraria.steuerphone.feature.home.viewModel

import `is`.DialogState

class ResetStateAction(
    private val model: TaxDeclarationViewModel
) : () -> Unit {
    override fun invoke() {
        // The dialog is hidden first, then the view state is rebuilt from the model.
        model.dialogStateChannel.value = DialogState.Hidden
        model.viewStateChannel.value = model.callBuildViewState()
    }
}
