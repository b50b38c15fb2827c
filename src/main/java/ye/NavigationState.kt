package ye

import java.io.File

/** One-time events of the assessment review's overview. */
sealed class NavigationState {
    /** No event (the screen's start, or one it handled). */
    object Idle : NavigationState()

    /** The info popup. */
    object Refresh : NavigationState()

    /** The downloaded document to open (null: none came). */
    data class DocumentDownloader(val file: File?) : NavigationState()
}
