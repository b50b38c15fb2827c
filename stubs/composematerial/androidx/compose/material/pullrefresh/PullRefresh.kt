// Stand-in of Compose Material (androidx.compose.material, not served on Maven Central): the members the app calls,
// drawn with compose foundation and material3. This file: pull to refresh (a pull down at the top of a list past a
// threshold refreshes it).
package androidx.compose.material.pullrefresh

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.unit.Velocity
import androidx.compose.ui.unit.dp

/** How far the list is pulled down; past [threshold] a release calls onRefresh. */
@ExperimentalMaterialApi
class PullRefreshState internal constructor(private val onRefresh: () -> Unit, internal val threshold: Float) {
    internal var refreshing = false
    var distance by mutableFloatStateOf(0f)
        internal set

    internal fun pull(delta: Float): Float {
        if (refreshing) return 0f
        val new = (distance + delta).coerceAtLeast(0f)
        val consumed = new - distance
        distance = new
        return consumed
    }

    internal fun release() {
        if (!refreshing && distance >= threshold) onRefresh()
        distance = 0f
    }
}

@ExperimentalMaterialApi
@Composable
fun rememberPullRefreshState(refreshing: Boolean, onRefresh: () -> Unit): PullRefreshState {
    val action by rememberUpdatedState(onRefresh)
    return remember { PullRefreshState({ action() }, threshold = 200f) }.also { it.refreshing = refreshing }
}

/** Takes the pulls down at the top of the scrolled content (and gives back the scroll up while pulled) to [state]. */
@ExperimentalMaterialApi
fun Modifier.pullRefresh(state: PullRefreshState): Modifier = nestedScroll(object : NestedScrollConnection {
    override fun onPreScroll(available: Offset, source: NestedScrollSource) =
        if (available.y < 0 && state.distance > 0) Offset(0f, state.pull(available.y)) else Offset.Zero

    override fun onPostScroll(consumed: Offset, available: Offset, source: NestedScrollSource) =
        if (available.y > 0 && source == NestedScrollSource.Drag) Offset(0f, state.pull(available.y)) else Offset.Zero

    override suspend fun onPreFling(available: Velocity): Velocity {
        val pulled = state.distance > 0
        state.release()
        return if (pulled) available else Velocity.Zero
    }
})

/** A spinning circle while [refreshing] or while the list is pulled. */
@ExperimentalMaterialApi
@Composable
fun PullRefreshIndicator(
    refreshing: Boolean,
    state: PullRefreshState,
    modifier: Modifier = Modifier,
    backgroundColor: Color = Color.White,
    contentColor: Color = Color.Black,
) {
    if (!refreshing && state.distance <= 0f) return
    Box(modifier.padding(8.dp).size(40.dp).background(backgroundColor, CircleShape), contentAlignment = Alignment.Center) {
        CircularProgressIndicator(Modifier.size(24.dp), color = contentColor, strokeWidth = 2.dp)
    }
}
