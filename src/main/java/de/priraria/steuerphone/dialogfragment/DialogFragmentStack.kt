package de.priraria.steuerphone.dialogfragment

import androidx.fragment.app.DialogFragment
import java.lang.ref.WeakReference

/**
 * The app's dialog fragments that are shown, in the order they opened; [clear] closes them all
 * (before the app leaves the screen they stand on).
 */
object DialogFragmentStack {
    private val dialogs = mutableListOf<WeakReference<DialogFragment>>()

    fun onDialogCreated(dialog: DialogFragment) {
        dialogs.add(WeakReference(dialog))
    }

    fun onDialogDismissed(dialog: DialogFragment) {
        dialogs.removeAll { it.get() == null || it.get() === dialog }
    }

    fun clear() {
        val open = dialogs.mapNotNull { it.get() }
        dialogs.clear()
        open.asReversed().forEach { if (it.isAdded) it.dismissAllowingStateLoss() }
    }
}
