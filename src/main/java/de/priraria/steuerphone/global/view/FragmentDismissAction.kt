/*
 * Button action that dismisses the given dialog and ignores the view and value; a null dialog does
 * nothing.
 */
package de.priraria.steuerphone.global.view

import android.view.View
import androidx.fragment.app.DialogFragment

internal object FragmentDismissAction : (DialogFragment?, View?, Any?) -> Unit {
    override fun invoke(dialog: DialogFragment?, view: View?, value: Any?) {
        dialog?.dismiss()
    }
}
