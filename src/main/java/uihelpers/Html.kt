package uihelpers

import android.content.Context
import android.text.Spanned
import androidx.core.text.HtmlCompat

/** The styled text of an HTML fragment from the server (paragraphs, bold, links). */
@Suppress("UNUSED_PARAMETER")
fun parseHtml(text: String?, context: Context? = null): Spanned =
    HtmlCompat.fromHtml(text.orEmpty(), HtmlCompat.FROM_HTML_MODE_LEGACY)
