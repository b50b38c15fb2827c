package indent

import android.view.View
import designsystem.R

/** Moves the view's content to the right by one indent step per depth level (0: no indent). */
fun View.setIndentDepth(depth: Int) {
    val step = resources.getDimensionPixelSize(R.dimen.indent_horizontal)
    setPaddingRelative(step * depth, paddingTop, paddingEnd, paddingBottom)
}
