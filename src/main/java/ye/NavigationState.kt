package ye

import java.io.File

/** One-time events of the assessment review's overview. */
sealed class NavigationState {
    object Refresh : NavigationState()

    /** The downloaded document to open (null: none came). */
    data class DocumentDownloader(val file: File?) : NavigationState()
}
