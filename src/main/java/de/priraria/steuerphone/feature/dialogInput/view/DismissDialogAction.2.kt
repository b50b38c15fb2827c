package de.priraria.steuerphone.feature.dialogInput.view

import androidx.fragment.app.DialogFragment

/**
 * A null dialog is ignored.
 */
internal object DismissDialogAction: (DialogFragment?) -> Unit {
    override fun invoke(dialog: DialogFragment?) {
        dialog?.dismiss()
    }
}
