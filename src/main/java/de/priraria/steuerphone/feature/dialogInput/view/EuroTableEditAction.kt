/*
 * Handles a direct edit in a euro table: it closes the dialog, may copy the model's total into the
 * new value, and sends that value with the table's name, row and column to the dialog view model.
 */
package de.priraria.steuerphone.feature.dialogInput.view

import android.view.View
import androidx.fragment.app.DialogFragment
import de.priraria.steuerphone.feature.dialogInput.model.RadioGroupEuroTableEditSimpleTypeUpdateValue
import de.priraria.steuerphone.feature.dialogInput.view.control.model.ControlContext
import de.priraria.steuerphone.feature.dialogInput.view.control.model.EuroTableInputChangeActionModel

internal class EuroTableEditAction(
    private val model: EuroTableInputChangeActionModel,
    private val fragment: DialogInputFragment,
) : (DialogFragment?, View?, Any?) -> Unit {
    override fun invoke(
        dialog: DialogFragment?,
        view: View?,
        value: Any?,
    ) {
        applyEuroTableInput(dialog, view, value)
    }

    private fun applyEuroTableInput(
        dialog: DialogFragment?,
        view: View?,
        value: Any?,
    ) {
        // Dismissal comes first, so the dialog is already closed before the value is sent on.
        dialog?.dismiss()

        // A missing total also counts as non-zero and resets the total to 0.0
        if (model.totalNumberValue != 0.0) {
            val newValueBinding = model.newValue
            if (newValueBinding is RadioGroupEuroTableEditSimpleTypeUpdateValue) {
                newValueBinding.total = model.totalNumberValue ?: 0.0
            }
        }

        // The view and value passed in are unused: everything sent comes from the model and is
        // tagged as a direct euro table edit.
        fragment.dialogViewModel.updateControlValue(
            controlModel = model.controlModel,
            value = model.newValue,
            navigationEvent = model.dialogNavigationEventRequested,
            tableRowIndex =
                model.euroTableRowIndex,
            tableColIndex = model.euroTableColIndex,
            tableName = model.euroTableName,
            controlContext = ControlContext.EURO_TABLE_EDIT_DIRECT_INPUT,
        )
    }
}
