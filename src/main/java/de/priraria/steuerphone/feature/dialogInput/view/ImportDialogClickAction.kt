/*
 * On click, clears the dialog model's toast data, then opens the input dialog filtered to the
 * dialog category.
 */
package de.priraria.steuerphone.feature.dialogInput.view

import android.view.View
import de.priraria.steuerphone.feature.box.document.model.SteuerBoxCockpitFilter

class ImportDialogClickAction(
    private val fragment: DialogInputFragment
) : (View) -> Unit {
    override fun invoke(it: View) {
        fragment.dialogModel?.toastData = null
        fragment.showInputDialogFor(SteuerBoxCockpitFilter.DialogCategory)
    }
}
