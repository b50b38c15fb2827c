package extensions

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.res.Resources
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.core.text.HtmlCompat

/** The same debounced click, under the names the screens use. */
fun View.onClick(action: (View) -> Unit) = setDebouncedClickListener(action)

fun View.onClickDebounced(action: (View) -> Unit) = setDebouncedClickListener(action)

fun View.onSafeClick(action: (View) -> Unit) = setDebouncedClickListener(action)

fun View.setOnSingleClickListener(action: (View) -> Unit) = setDebouncedClickListener(action)

fun View.setSafeOnClickListener(action: (View) -> Unit) = setDebouncedClickListener(action)

/** The text without each [part]. */
fun String.remove(part: String): String = replace(part, "")

/** Puts the text on the clipboard under [label]. */
fun CharSequence.copyToClipboard(context: Context, label: String) {
    val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    clipboard.setPrimaryClip(ClipData.newPlainText(label, this))
}

fun Context.showToast(text: CharSequence, duration: Int = Toast.LENGTH_SHORT) {
    Toast.makeText(this, text, duration).show()
}

/**
 * Shows the HTML text of [stringRes] with its links (`<a>`) as taps: the first link runs the first
 * function of [arrayOfFun], and so on. [colorAttribute] keeps the text view's link colour;
 * otherwise the links take the text's colour.
 */
fun TextView.setClickableSpans(@StringRes stringRes: Int, colorAttribute: Boolean, arrayOfFun: Array<() -> Unit>) {
    val html = HtmlCompat.fromHtml(context.getString(stringRes), HtmlCompat.FROM_HTML_MODE_LEGACY)
    val text = SpannableString(html)
    text.getSpans(0, text.length, URLSpan::class.java).forEachIndexed { index, urlSpan ->
        val start = text.getSpanStart(urlSpan)
        val end = text.getSpanEnd(urlSpan)
        text.removeSpan(urlSpan)
        val action = arrayOfFun.getOrNull(index) ?: return@forEachIndexed
        text.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) = action()

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                if (!colorAttribute) ds.color = currentTextColor
            }
        }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    this.text = text
    movementMethod = LinkMovementMethod.getInstance()
}

/** Shows and hides views (for Java-style calls). */
object ViewUtils {
    fun show(view: View) = view.show()

    fun hide(view: View) = view.hide()
}

object DisplayUtils {
    /** Without a context, the system's display metrics. */
    fun dpToPx(dp: Float, context: Context?): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, (context?.resources ?: Resources.getSystem()).displayMetrics)
}

fun View.setOnSafeClickListener(action: (View) -> Unit) = setDebouncedClickListener(action)
