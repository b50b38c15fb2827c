package yn

import android.view.View
import androidx.core.view.isVisible

/** The space kept free below a form for the soft keyboard: [height] pixels (0 when hidden). */
fun View.setConstraints(height: Int) {
    val params = layoutParams ?: return
    params.height = height.coerceAtLeast(0)
    layoutParams = params
}

/** The keyboard's space shows only while the soft keyboard does. */
var View.isKeyboardVisible: Boolean
    get() = isVisible
    set(value) {
        isVisible = value
    }
