package utils

import android.content.Context
import androidx.compose.ui.text.AnnotatedString

/** Parsed HTML (a Spanned) as text Compose shows. */
object HtmlParser {
    fun parse(html: CharSequence, context: Context?): AnnotatedString = AnnotatedString(html.toString().trim())
}
