/*
 * Shows the current content of the main screen's bottom sheet. Both visibility and content are
 * held in MutableState, so the host shows, hides or swaps the sheet by writing these values, and
 * the composable recomposes.
 */
package actionsheet

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

/** The sheet at the bottom of the main screen: its [content] while [isVisible] is true. */
@Composable
fun ActionSheet(
    isVisible: MutableState<Boolean>,
    content: MutableState<@Composable ColumnScope.() -> Unit>,
) {
    // When hidden, nothing is composed at all, so the content's state is dropped on the next hide.
    if (!isVisible.value) return
    // The full-size box only places the sheet at the bottom; the sheet itself takes the full
    // width.
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.BottomCenter) {
        Column(Modifier.fillMaxWidth().background(MaterialTheme.colorScheme.surface)) {
            // Reading the value here recomposes the sheet whenever the host sets new content; the
            // content is drawn in this Column's scope.
            content.value(this)
        }
    }
}
