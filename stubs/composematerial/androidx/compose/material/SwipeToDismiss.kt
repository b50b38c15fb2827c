// Stand-in of Compose Material (androidx.compose.material, not served on Maven Central): the members the app calls,
// drawn with compose foundation and material3. This file: a row swiped aside past its threshold is dismissed.
package androidx.compose.material

import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.IntOffset
import kotlin.math.abs
import kotlin.math.roundToInt

enum class DismissValue { Default, DismissedToEnd, DismissedToStart }

enum class DismissDirection { StartToEnd, EndToStart }

interface ThresholdConfig {
    /** The offset, of a row [width] wide, from which the row is dismissed. */
    fun threshold(width: Float): Float
}

class FractionalThreshold(private val fraction: Float) : ThresholdConfig {
    override fun threshold(width: Float): Float = width * fraction
}

/** Where a swiped row stands: its value and how far it is moved. */
class DismissState(initialValue: DismissValue, private val confirmStateChange: (DismissValue) -> Boolean = { true }) {
    var currentValue: DismissValue by mutableStateOf(initialValue)
        private set
    internal var offset by mutableFloatStateOf(0f)

    fun isDismissed(direction: DismissDirection): Boolean = currentValue ==
        if (direction == DismissDirection.StartToEnd) DismissValue.DismissedToEnd else DismissValue.DismissedToStart

    internal fun settle(width: Float, threshold: ThresholdConfig) {
        val target = when {
            abs(offset) < threshold.threshold(width) -> DismissValue.Default
            offset > 0 -> DismissValue.DismissedToEnd
            else -> DismissValue.DismissedToStart
        }
        if (target != DismissValue.Default && confirmStateChange(target)) {
            currentValue = target
            offset = if (offset > 0) width else -width
        } else {
            offset = 0f
        }
    }
}

@Composable
fun rememberDismissState(
    initialValue: DismissValue = DismissValue.Default,
    confirmStateChange: (DismissValue) -> Boolean = { true },
): DismissState = remember { DismissState(initialValue, confirmStateChange) }

/** The row's [dismissContent] moves with the finger over its [background] in the allowed [directions]. */
@Composable
fun SwipeToDismiss(
    state: DismissState,
    modifier: Modifier = Modifier,
    directions: Set<DismissDirection> = setOf(DismissDirection.EndToStart, DismissDirection.StartToEnd),
    dismissThresholds: (DismissDirection) -> ThresholdConfig = { FractionalThreshold(0.5f) },
    background: @Composable RowScope.() -> Unit,
    dismissContent: @Composable RowScope.() -> Unit,
) {
    var width by remember { mutableFloatStateOf(0f) }
    val dragState = rememberDraggableState { delta ->
        val moved = state.offset + delta
        val allowed = (moved > 0 && DismissDirection.StartToEnd in directions) ||
            (moved < 0 && DismissDirection.EndToStart in directions)
        state.offset = if (allowed) moved else 0f
    }
    Box(modifier.onSizeChanged { width = it.width.toFloat() }) {
        Row(Modifier.matchParentSize(), content = background)
        Row(
            Modifier
                .offset { IntOffset(state.offset.roundToInt(), 0) }
                .draggable(dragState, Orientation.Horizontal, onDragStopped = {
                    val direction = if (state.offset > 0) DismissDirection.StartToEnd else DismissDirection.EndToStart
                    state.settle(width, dismissThresholds(direction))
                }),
            content = dismissContent,
        )
    }
}
