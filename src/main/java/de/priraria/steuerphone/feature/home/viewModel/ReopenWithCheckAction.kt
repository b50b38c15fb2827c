/*
 * Starts closing the item's declaration without waiting for the returned job, and at once sets the
 * dialog state to None.
 */
package de.priraria.steuerphone.feature.home.viewModel

import overview.DialogState
import overview.TaxDeclarationItem

class ReopenWithCheckAction(
    private val model: TaxDeclarationViewModel,
    private val case: TaxDeclarationItem
) : () -> Unit {
    override fun invoke() {
        model.closeTaxDeclaration(case)
        model.dialogStateChannel.value = DialogState.None
    }
}
