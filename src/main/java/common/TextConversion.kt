package common

import androidx.core.text.HtmlCompat

/** A text from the server (a page's title) as plain text: its markup and entities resolved. */
fun String.convert(): String = HtmlCompat.fromHtml(this, HtmlCompat.FROM_HTML_MODE_LEGACY).toString()
