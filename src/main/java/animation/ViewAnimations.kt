package animation

import android.view.View

/** Small view animations of the form screens' headers. */
object ViewAnimations {

    /** Turns [view] from [fromDegrees] to [toDegrees] over [duration] ms (0: at once). */
    fun rotate(view: View, fromDegrees: Float, toDegrees: Float, duration: Long = 300L) {
        view.rotation = fromDegrees
        view.animate().rotation(toDegrees).setDuration(duration).start()
    }
}
