package animation

import android.view.View

/** Small view animations of the form screens' headers. */
object ViewAnimations {

    /** Turns [view] from [fromDegrees] to [toDegrees] over [duration] ms (0: at once). */
    fun rotate(view: View, fromDegrees: Float, toDegrees: Float, duration: Long = 300L) {
        view.rotation = fromDegrees
        view.animate().rotation(toDegrees).setDuration(duration).start()
    }

    /** Fades [view] in (shown from transparent) or out (hidden once transparent) over [duration] ms. */
    fun fade(view: View, visible: Boolean, duration: Long = 300L) {
        view.animate().cancel()
        if (visible) {
            if (view.visibility != View.VISIBLE) view.alpha = 0f
            view.visibility = View.VISIBLE
            view.animate().alpha(1f).setDuration(duration).start()
        } else {
            view.animate().alpha(0f).setDuration(duration).withEndAction { view.visibility = View.GONE }.start()
        }
    }
}
