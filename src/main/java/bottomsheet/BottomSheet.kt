package bottomsheet

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Shape

/**
 * [content] with a sheet over it while [visible] is true; dismissing the sheet sets it false. With
 * [skipHalfExpanded] the sheet opens fully at once.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BottomSheet(
    skipHalfExpanded: Boolean,
    shape: Shape,
    visible: MutableState<Boolean>,
    sheetContent: State<@Composable ColumnScope.() -> Unit>,
    content: @Composable () -> Unit,
) = Box {
    content()
    if (visible.value) {
        ModalBottomSheet(
            onDismissRequest = { visible.value = false },
            sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = skipHalfExpanded),
            shape = shape,
            content = sheetContent.value,
        )
    }
}
