package de.priraria.steuergpt.viewmodel

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

/** The bottom sheet of the SteuerGPT screen; [onDismiss] runs once the sheet is closed. */
sealed class BottomSheetState {
    abstract val onDismiss: () -> Unit

    @Composable
    open fun Content(scope: ColumnScope) {
    }

    /** The sheet the screen opens with; [onShowError] moves the screen to its error state. */
    class Default(override val onDismiss: () -> Unit, val onShowError: () -> Unit) : BottomSheetState()

    /** No sheet: every Hidden equals every other. */
    class Hidden(override val onDismiss: () -> Unit = {}) : BottomSheetState() {
        override fun equals(other: Any?): Boolean = other is Hidden

        override fun hashCode(): Int = Hidden::class.hashCode()
    }
}
