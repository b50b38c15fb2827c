/*
 * Shows a text as a tooltip in a focusable popup window anchored to a view, placed below it or
 * lifted above it. The text view is measured before the popup is shown, and the popup closes on a
 * tap on the text or when the lifecycle owner is destroyed.
 */
package tooltip

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/** A tooltip (a title and a text) above or below a view; a tap closes it, and so does the end of [LifecycleOwner]'s view. */
object TooltipHelper {

    enum class Position { TOP, BOTTOM }

    fun show(context: Context, anchor: View, lifecycleOwner: LifecycleOwner, title: String?, text: String, position: Position) {
        val content = TextView(context).apply {
            this.text = if (title == null) text else "$title\n$text"
            setPadding(PADDING, PADDING, PADDING, PADDING)
            setBackgroundColor(BACKGROUND)
            setTextColor(TEXT)
        }
        val popup = PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        content.setOnClickListener { popup.dismiss() }
        // Measuring with no size limit gives the text's natural height before it is laid out,
        // which the TOP offset needs.
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        // showAsDropDown puts the popup under the anchor's bottom edge, so TOP lifts it by the
        // anchor's height and its own; an anchor of 48 px and a text of 120 px give -168.
        val yOffset = if (position == Position.TOP) -(anchor.height + content.measuredHeight) else 0
        popup.showAsDropDown(anchor, 0, yOffset, Gravity.START)
        lifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            // A dismissed popup is not re-shown here, so the observer only needs the destroy
            // event.
            override fun onDestroy(owner: LifecycleOwner) = popup.dismiss()
        })
    }

    /**
     * setPadding takes pixels, so this is 24 px on every side at any density.
     */
    private const val PADDING = 24
    private const val BACKGROUND = 0xFF263238.toInt()
    private const val TEXT = 0xFFFFFFFF.toInt()
}
