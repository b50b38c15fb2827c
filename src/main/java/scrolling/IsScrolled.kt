/*
 * Reports, as Compose state, whether a lazy list has scrolled off its top; readers recompose only
 * when that answer flips.
 */
package scrolling

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember

/** Whether the list is scrolled away from its top. */
@Composable
fun rememberIsScrolled(listState: LazyListState): Boolean {
    val scrolled = remember(listState) {
        // Both checks are needed: at index 0 with an offset of 12, the list is already scrolled.
        derivedStateOf { listState.firstVisibleItemIndex > 0 || listState.firstVisibleItemScrollOffset > 0 }
    }
    return scrolled.value
}
