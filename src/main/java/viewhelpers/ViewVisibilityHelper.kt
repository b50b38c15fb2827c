package viewhelpers

import android.view.View
import extensions.setVisible

/** Visibility and position helpers for views. */
object ViewVisibilityHelper {
    fun setVisible(view: View?, visible: Boolean) {
        view?.setVisible(visible)
    }

    /** The view's top edge, in screen coordinates. */
    fun locationYOnScreen(view: View): Int {
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        return location[1]
    }
}
