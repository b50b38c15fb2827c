package qh

import android.content.Context
import android.text.Spanned
import androidx.core.text.HtmlCompat

/** Server texts carry simple HTML (bold, line breaks); null reads as an empty text. */
fun String?.toSpanned(): Spanned = HtmlCompat.fromHtml(this ?: "", HtmlCompat.FROM_HTML_MODE_LEGACY)

@Suppress("UNUSED_PARAMETER")
fun String?.toSpanned(context: Context?): Spanned = toSpanned()
