package utils

import android.text.Spanned
import androidx.core.text.HtmlCompat

/** The text's html as styled text (links, bold, line breaks). */
fun String.parseHtml(): Spanned = HtmlCompat.fromHtml(this, HtmlCompat.FROM_HTML_MODE_LEGACY)
