/*
 * Builds the content lambda, with an AnimatedVisibilityScope receiver, for the scroll-to-top
 * button. A click launches an animated scroll of the shared list back to its first item.
 */
package de.priraria.box.overview

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import components.IconActionButton
import design.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun ScrollToTopIconContent2(
    scope: CoroutineScope,
    listState: LazyListState
): @Composable AnimatedVisibilityScope.() -> Unit = {
    IconActionButton(
        painterResource(id = R.drawable.ic_scroll_to_top),
        stringResource(id = R.string.scroll_to_top)
    ) {
        // animateScrollToItem suspends, and the click handler is not a coroutine, so the scroll
        // runs in the caller's scope.
        scope.launch {
            listState.animateScrollToItem(0)
        }
    }
}
