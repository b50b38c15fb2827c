package extensions

import android.view.View

/** Measures, lays out and draws the view again, e.g. after views were added to it. */
fun View.refresh() {
    requestLayout()
    invalidate()
}
