package de.priraria.steuergpt.viewmodel

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

/** The bottom sheet of the SteuerGPT overview; [onDismissed] runs once the sheet is closed. */
sealed class SheetAction {
    open fun onDismissed() {}

    @Composable
    open fun renderBottomSheet(scope: ColumnScope) {
    }

    /** No sheet: every Closed equals every other. */
    class Closed : SheetAction() {
        override fun equals(other: Any?): Boolean = other is Closed

        override fun hashCode(): Int = Closed::class.hashCode()
    }
}
