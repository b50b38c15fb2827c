package de.priraria.steuerphone.feature.home.viewModel

import overview.DialogState
import overview.TaxDeclarationItem

class UnlockDeclarationAction(
    private val model: TaxDeclarationViewModel,
    private val case: TaxDeclarationItem
) : () -> Unit {
    override fun invoke() {
        // The block is the first parameter of launchSafe, so it is passed positionally.
        model.launchSafe({
            // The close job is not joined, so the dialog hides without waiting for it to finish.
            model.closeTaxDeclaration(case)
            model.dialogStateChannel.value = DialogState.None
        })
    }
}
