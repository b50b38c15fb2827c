package de.priraria.steuerphone.feature.home.viewModel

import `is`.DialogState
import `is`.OverviewCase

class ConfirmDeleteAction(
    private val model: TaxDeclarationViewModel,
    private val case: OverviewCase
) : () -> Unit {
    override fun invoke() {
        // Starts deletion of the case, then hides the confirmation dialog.
        model.callDeleteDeclaration(case, true)
        model.dialogStateChannel.value = DialogState.Hidden
    }
}
