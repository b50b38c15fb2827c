package de.priraria.steuerphone.feature.home.viewModel

import `is`.DialogState
import `is`.OverviewCase

class ReopenWithCheckAction(
    private val model: TaxDeclarationViewModel,
    private val case: OverviewCase
) : () -> Unit {
    override fun invoke() {
        // The close job is not joined before the dialog is hidden.
        model.callCloseTaxDeclaration(case)
        model.dialogStateChannel.value = DialogState.Hidden
    }
}
