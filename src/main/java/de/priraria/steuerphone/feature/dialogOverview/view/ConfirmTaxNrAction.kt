/*
 * Callback that asks the fragment's view model to activate the model with extra, but only when a
 * tax identification number is present.
 */
package de.priraria.steuerphone.feature.dialogOverview.view

import androidx.fragment.app.DialogFragment
import de.priraria.steuerphone.feature.dialogOverview.model.AstStateModel

internal class ConfirmTaxNrAction(
    private val model: AstStateModel,
    private val dialog: DialogFragment?,
    private val fragment: DialogOverviewFragment,
    private val extra: String,
) : () -> Unit {
    override fun invoke() {
        model.taxIdentificationNr?.let {
            fragment.dialogOverviewViewModel.activateAst(model, extra)
        }
        // Runs whether or not a number was set, so the dialog closes in both cases; a null dialog
        // is skipped.
        dialog?.dismiss()
    }
}
