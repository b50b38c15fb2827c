package swipeaction

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.unit.Velocity

/** The direction a swipe goes that triggers the action. */
enum class SwipeDirection {
    BottomToTop,
}

/** A swipe action: what runs when the content is swiped on in [direction] past its end. */
class SwipeActionState(val direction: SwipeDirection, val onSwipe: () -> Unit) {
    internal var overscroll = 0f
}

@Composable
fun rememberSwipeActionState(direction: SwipeDirection, onSwipe: () -> Unit): SwipeActionState {
    val action by rememberUpdatedState(onSwipe)
    return remember(direction) { SwipeActionState(direction) { action() } }
}

/**
 * The content with a swipe action: while [enabled], a swipe up beyond the end of [scrollState] (or a tap on the
 * [hint], shown at [hintAlignment]) runs the state's action.
 */
@Composable
fun SwipeActionLayout(
    state: SwipeActionState,
    enabled: Boolean,
    modifier: Modifier,
    hintAlignment: Alignment,
    scrollState: ScrollState,
    hint: @Composable () -> Unit,
    content: @Composable BoxScope.() -> Unit,
) {
    val connection = remember(state, enabled) {
        object : NestedScrollConnection {
            override fun onPostScroll(consumed: Offset, available: Offset, source: NestedScrollSource): Offset {
                if (enabled && available.y < 0 && !scrollState.canScrollForward) state.overscroll -= available.y
                return Offset.Zero
            }

            override suspend fun onPostFling(consumed: Velocity, available: Velocity): Velocity {
                if (enabled && state.overscroll > SWIPE_DISTANCE) state.onSwipe()
                state.overscroll = 0f
                return Velocity.Zero
            }
        }
    }
    Box(modifier.nestedScroll(connection)) {
        content()
        if (enabled) {
            Box(Modifier.align(hintAlignment).clickable { state.onSwipe() }) { hint() }
        }
    }
}

private const val SWIPE_DISTANCE = 120f
