package de.priraria.steuerphone.feature.home.viewModel

import `is`.DialogState
import `is`.OverviewCase

class RetryWithCheckAction(
    private val model: TaxDeclarationViewModel,
    private val case: OverviewCase
) : () -> Unit {
    override fun invoke() {
        // The returned close job is not joined, so the dialog hides without waiting for it.
        model.callCloseTaxDeclaration(case)
        model.dialogStateChannel.value = DialogState.Hidden
    }
}
