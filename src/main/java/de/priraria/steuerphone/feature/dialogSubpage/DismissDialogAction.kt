/*
 * Dismisses the given dialog, doing nothing when it is null.
 */
package de.priraria.steuerphone.feature.dialogSubpage

import androidx.fragment.app.DialogFragment

internal object DismissDialogAction : (DialogFragment?) -> Unit {
    override fun invoke(dialog: DialogFragment?) {
        dialog?.dismiss()
    }
}
