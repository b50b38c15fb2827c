package helpers

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import html.parseHtml

/** The form's label and static texts read as HTML. */
fun String.toHtml(context: Context? = null): Spanned = parseHtml(this, context)

/** The text read as HTML, followed by the necessary-input symbol (*) in [symbolColor]. */
fun toColoredHtml(text: String, symbolColor: Int): Spanned = SpannableStringBuilder(text.toHtml()).apply {
    val start = length
    append("*")
    setSpan(ForegroundColorSpan(symbolColor), start, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
}
