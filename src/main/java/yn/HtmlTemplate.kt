package yn

import android.content.Context
import androidx.core.content.ContextCompat
import de.priraria.steuerphone.R

/** The head of the HTML pages the app shows in a web view: scaled to the screen, in the app's text colour. */
object HtmlTemplate {

    fun header(context: Context): String {
        val textColor = String.format("#%06X", ContextCompat.getColor(context, R.color.text_primary) and 0xFFFFFF)
        return "<head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">" +
            "<style>body{font-family:sans-serif;color:$textColor;margin:0;}</style></head>"
    }
}
