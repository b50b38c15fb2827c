package fileevents

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import kotlinx.coroutines.flow.Flow

/** A failure of a screen's document files (its pages could not be read from the box's store). */
data class FileEvent(val error: Throwable)

/** Hands each file event of [events] to [onEvent] while the screen is shown. */
@Composable
fun FileEventHandler(events: Flow<FileEvent>, onEvent: (FileEvent) -> Unit) {
    LaunchedEffect(events) { events.collect { onEvent(it) } }
}
