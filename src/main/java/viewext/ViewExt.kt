package viewext

import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.View
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.core.text.HtmlCompat
import de.priraria.steuerphone.R
import java.util.Locale

/** An input field's look with and without the focus. */
fun View.applyFocusState(focused: Boolean) {
    setBackgroundResource(if (focused) R.drawable.shape_inputbox_focused else R.drawable.default_shape_grey_box)
    elevation = resources.getDimension(if (focused) R.dimen.elevation_inputbox_focused else R.dimen.elevation_inputbox_unfocused)
}

/**
 * Shows the text of [textRes] with its link (`<a>`, else the whole text) running [onClick];
 * [underline] draws the link underlined.
 */
fun TextView.bindLink(@StringRes textRes: Int, underline: Boolean, onClick: () -> Unit) {
    val text = SpannableString(HtmlCompat.fromHtml(context.getString(textRes), HtmlCompat.FROM_HTML_MODE_LEGACY))
    fun span() = object : ClickableSpan() {
        override fun onClick(widget: View) = onClick()

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.isUnderlineText = underline
        }
    }
    val links = text.getSpans(0, text.length, URLSpan::class.java)
    if (links.isEmpty()) {
        text.setSpan(span(), 0, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    } else {
        links.forEach { link ->
            text.setSpan(span(), text.getSpanStart(link), text.getSpanEnd(link), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            text.removeSpan(link)
        }
    }
    this.text = text
    movementMethod = LinkMovementMethod.getInstance()
}

/** A wait in seconds as minutes and seconds ("1:05"). */
fun formatWaitTime(seconds: Int): String = String.format(Locale.GERMANY, "%d:%02d", seconds / 60, seconds % 60)

/** Keeps the view's place in the layout without showing it yet (it is faded in later). */
fun View.showInPlace() {
    visibility = View.INVISIBLE
}

/** Fades the view in, or out to [hiddenVisibility] (GONE, or INVISIBLE to keep its place). */
fun View.animateVisibility(visible: Boolean, hiddenVisibility: Int = View.GONE) {
    animate().cancel()
    if (visible) {
        alpha = 0f
        visibility = View.VISIBLE
        animate().alpha(1f).setDuration(FADE_MILLIS).start()
    } else {
        animate().alpha(0f).setDuration(FADE_MILLIS).withEndAction {
            visibility = hiddenVisibility
            alpha = 1f
        }.start()
    }
}

private const val FADE_MILLIS = 200L
