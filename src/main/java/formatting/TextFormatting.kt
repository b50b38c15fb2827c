package formatting

import android.text.Spanned
import android.text.style.URLSpan
import androidx.core.text.HtmlCompat
import androidx.core.text.toSpannable

/** A colour as "#RRGGBB" (for HTML texts). */
fun Int.toHexColor(): String = String.format("#%06X", this and 0xFFFFFF)

/** The text read as HTML; without [withLinks] its links are plain text. */
fun String.fromHtml(withLinks: Boolean = true): Spanned {
    val spanned = HtmlCompat.fromHtml(this, HtmlCompat.FROM_HTML_MODE_LEGACY)
    if (withLinks) return spanned
    return spanned.toSpannable().apply { getSpans(0, length, URLSpan::class.java).forEach(::removeSpan) }
}
