package extensions

import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.annotation.StringRes

/**
 * Shows the string [textRes] with [formatArgs]; each of [hyperlinkCaptions] found in it becomes a
 * link that runs the action of the same position in [onClickActions] (the last one where there
 * are fewer), and so does [hyperlinkTrigger] where no captions are given.
 */
fun TextView.setFormattedText(
    @StringRes textRes: Int,
    formatArgs: List<String>,
    vararg onClickActions: () -> Unit,
    hyperlinkCaptions: List<String> = emptyList(),
    hyperlinkTrigger: String? = null,
) {
    val text = SpannableString(context.getString(textRes, *formatArgs.toTypedArray()))
    val captions = hyperlinkCaptions.ifEmpty { listOfNotNull(hyperlinkTrigger) }
    captions.forEachIndexed { index, caption ->
        val action = onClickActions.getOrNull(index) ?: onClickActions.lastOrNull() ?: return@forEachIndexed
        val start = text.indexOf(caption)
        if (start < 0) return@forEachIndexed
        text.setSpan(
            object : ClickableSpan() {
                override fun onClick(widget: View) = action()
            },
            start, start + caption.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
        )
    }
    this.text = text
    movementMethod = LinkMovementMethod.getInstance()
}
