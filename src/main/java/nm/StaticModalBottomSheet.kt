package nm

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

/** A bottom sheet shown while [visibleState] is true; closing it (swipe, outside tap, back) sets it false. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun StaticModalBottomSheet(visibleState: MutableState<Boolean>, content: @Composable ColumnScope.() -> Unit) {
    if (visibleState.value) ModalBottomSheet(onDismissRequest = { visibleState.value = false }, content = content)
}
