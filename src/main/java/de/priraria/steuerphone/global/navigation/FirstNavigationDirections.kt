/*
 * Creates the NavDirections for the main graph's two global actions. One goes to the dialog
 * destination and carries which dialog to open and how back behaves; the other goes to the
 * fallback and carries no arguments.
 */
package de.priraria.steuerphone.global.navigation

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import de.priraria.steuerphone.R

/** The first screen's ways on (the main graph's global actions): the form with a dialog, or the home list. */
class FirstNavigationDirections private constructor() {
    private data class ActionToDialog(
        val dialogToOpen: String?,
        val openDialog: Boolean,
        val closeOnBack: Boolean,
    ) : NavDirections {
        override val actionId: Int = R.id.actionToDialog

        /**
         * A new Bundle is built on each read. Note that dialogToOpen is stored under the key
         * dialogPath, not under its property name.
         */
        override val arguments: Bundle
            get() = Bundle().apply {
                putString("dialogPath", dialogToOpen)
                putBoolean("openDialog", openDialog)
                putBoolean("closeOnBack", closeOnBack)
            }
    }

    companion object {
        fun actionToDialog(dialogToOpen: String?, openDialog: Boolean, closeOnBack: Boolean): NavDirections =
            ActionToDialog(dialogToOpen, openDialog, closeOnBack)

        fun actionToFallback(): NavDirections = ActionOnlyNavDirections(R.id.actionToFallback)
    }
}
