/*
 * Performs the confirmed delete of its item, passing true to deleteDeclaration, and then sets the
 * dialog state to None.
 */
package de.priraria.steuerphone.feature.home.viewModel

import overview.DialogState
import overview.TaxDeclarationItem

class ConfirmDeleteAction(
    private val model: TaxDeclarationViewModel,
    private val case: TaxDeclarationItem
) : () -> Unit {
    override fun invoke() {
        model.deleteDeclaration(case, true)
        model.dialogStateChannel.value = DialogState.None
    }
}
