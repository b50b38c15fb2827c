/*
 * Dismisses the given dialog when it is not null and ignores the view and value, so one object
 * fits both callback shapes.
 */
package de.priraria.steuerphone.feature.dialogInput.view

import android.view.View
import androidx.fragment.app.DialogFragment

internal object DismissDialogAction : (DialogFragment?, View?, Any?) -> Unit, (DialogFragment?) -> Unit {
    override fun invoke(
        dialog: DialogFragment?,
        view: View?,
        value: Any?,
    ) {
        dialog?.dismiss()
    }

    override fun invoke(dialog: DialogFragment?) {
        dialog?.dismiss()
    }
}
