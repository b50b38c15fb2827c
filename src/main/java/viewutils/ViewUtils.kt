package viewutils

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import kotlin.math.roundToInt

/** Density-independent pixels as screen pixels; without a context one dp is one pixel. */
fun Int.dpToPx(context: Context?): Int = (this * (context?.resources?.displayMetrics?.density ?: 1f)).roundToInt()

/** Hides the view but keeps its space. */
fun View.invisible() {
    visibility = View.INVISIBLE
}

/** Puts the text on the clipboard under the label. */
fun copyToClipboard(text: String, context: Context, label: String) {
    val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    clipboard.setPrimaryClip(ClipData.newPlainText(label, text))
}
