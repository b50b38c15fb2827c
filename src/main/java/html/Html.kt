/*
 * Turns HTML into styled text for views and for Compose. parseHtml reads a string in HtmlCompat's
 * legacy mode and treats null as empty. toAnnotatedString copies the plain text of a Spanned and
 * maps its bold, italic, underline and link spans onto the same ranges; spans of other kinds are
 * dropped.
 */
package html

import android.content.Context
import android.graphics.Typeface
import android.text.Spanned
import android.text.style.StyleSpan
import android.text.style.URLSpan
import android.text.style.UnderlineSpan
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.ExperimentalTextApi
import androidx.compose.ui.text.UrlAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.core.text.HtmlCompat

/** HTML text as a compose text: bold, italic, underline and links (as URL annotations, underlined) kept. */
@OptIn(ExperimentalTextApi::class)
fun Spanned.toAnnotatedString(): AnnotatedString = buildAnnotatedString {
    // Inside the builder, plain this is the AnnotatedString.Builder, so the Spanned needs the
    // labelled this.
    val source = this@toAnnotatedString
    append(source.toString())
    // Asking for Any returns every span, and each kind is matched below. Offsets carry over
    // unchanged because the whole text was appended first.
    source.getSpans(0, source.length, Any::class.java).forEach { span ->
        val start = source.getSpanStart(span)
        val end = source.getSpanEnd(span)
        when (span) {
            is StyleSpan -> when (span.style) {
                Typeface.BOLD -> addStyle(SpanStyle(fontWeight = FontWeight.Bold), start, end)
                Typeface.ITALIC -> addStyle(SpanStyle(fontStyle = FontStyle.Italic), start, end)
                Typeface.BOLD_ITALIC -> addStyle(SpanStyle(fontWeight = FontWeight.Bold, fontStyle = FontStyle.Italic), start, end)
            }
            is UnderlineSpan -> addStyle(SpanStyle(textDecoration = TextDecoration.Underline), start, end)
            is URLSpan -> {
                addStyle(SpanStyle(textDecoration = TextDecoration.Underline), start, end)
                // A link over characters 4 to 9 gets both the underline and the URL annotation on
                // 4 to 9, where a click can look the URL up.
                addUrlAnnotation(UrlAnnotation(span.url), start, end)
            }
        }
    }
}

/** The text read as HTML ("" for none). */
fun parseHtml(text: String?, context: Context?): Spanned = HtmlCompat.fromHtml(text.orEmpty(), HtmlCompat.FROM_HTML_MODE_LEGACY)

/**
 * The JvmName keeps this extension apart on the JVM from the top-level parseHtml(String?,
 * Context?), which has the same signature there.
 */
@JvmName("parseHtmlText")
fun String?.parseHtml(context: Context? = null): Spanned = parseHtml(this, context)
