/*
 * Starts closing the item's declaration without joining the returned job, then immediately sets
 * the dialog state back to None.
 */
package de.priraria.steuerphone.feature.home.viewModel

import overview.DialogState
import overview.TaxDeclarationItem

class RetryWithCheckAction(
    private val model: TaxDeclarationViewModel,
    private val case: TaxDeclarationItem
) : () -> Unit {
    override fun invoke() {
        model.closeTaxDeclaration(case)
        model.dialogStateChannel.value = DialogState.None
    }
}
