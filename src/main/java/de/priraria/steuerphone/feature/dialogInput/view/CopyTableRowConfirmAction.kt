/*
 * Acts as a three-argument dialog callback that confirms copying a table row. When invoked, it
 * closes the dialog and passes the captured CopyTableRowModel to the fragment's dialogViewModel
 * for insertion.
 */
package de.priraria.steuerphone.feature.dialogInput.view

import android.view.View
import androidx.fragment.app.DialogFragment
import de.priraria.steuerphone.feature.dialogInput.view.control.model.CopyTableRowModel

internal class CopyTableRowConfirmAction(private val fragment: DialogInputFragment, private val copyTableRowModel: CopyTableRowModel) : (DialogFragment?, View?, Any?) -> kotlin.Unit {
    fun onCopyTableRowConfirmed(dialog: DialogFragment?, view: View?, `object`: Any?) {
        // The dialog may be null, in which case nothing is dismissed but the row is still
        // inserted.
        dialog?.dismiss()
        fragment.dialogViewModel.insertCopiedTableRow(copyTableRowModel)
    }

    override operator fun invoke(dialog: DialogFragment?, view: View?, value: Any?) {
        onCopyTableRowConfirmed(dialog, view, value)
    }
}
