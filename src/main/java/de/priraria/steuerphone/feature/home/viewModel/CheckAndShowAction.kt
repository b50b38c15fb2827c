/*
 * Action that works out the tax year for a declaration item, then either shows an EditCase dialog
 * to confirm it or, when TaxYearPolicy rejects that year, opens the edit screen directly.
 */
package de.priraria.steuerphone.feature.home.viewModel

import overview.DialogState
import overview.TaxDeclarationItem
import qf.TaxYearPolicy

class CheckAndShowAction(
    private val case: TaxDeclarationItem,
    private val model: TaxDeclarationViewModel
) : () -> Unit {
    override fun invoke() {
        // A Blank item is checked against the following year, so taxYear N becomes N + 1; any
        // other item keeps its own year.
        val year = if (case is TaxDeclarationItem.Blank) {
            case.taxYear + 1
        } else {
            case.taxYear
        }
        if (TaxYearPolicy.isSupported(year)) {
            model.dialogStateChannel.value = DialogState.EditCase(
                taxYear = year,
                item = case,
                onOk = { model.showEditCase(case) },
                onDismiss = { model.dialogStateChannel.value = DialogState.None }
            )
        } else {
            model.showEditCase(case)
        }
    }
}
