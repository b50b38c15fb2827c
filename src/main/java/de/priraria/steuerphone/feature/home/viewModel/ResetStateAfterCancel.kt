/*
 * Sets the dialog to None first, then rebuilds the view state from transformTaxDeclarationResult
 * inside a launchSafe coroutine.
 */
package de.priraria.steuerphone.feature.home.viewModel

import overview.DialogState

class ResetStateAfterCancel(
    private val model: TaxDeclarationViewModel
) : () -> Unit {
    override fun invoke() {
        model.dialogStateChannel.value = DialogState.None
        model.launchSafe({ model.viewStateChannel.value = model.transformTaxDeclarationResult() })
    }
}
