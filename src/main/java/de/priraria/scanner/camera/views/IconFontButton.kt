package de.priraria.scanner.camera.views

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.res.ResourcesCompat
import de.priraria.scanner.camera.R

class IconFontButton : AppCompatButton {

    // Constructors for different instantiation methods
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        // Initialize the custom font for the text view
        typeface = ResourcesCompat.getFont(context, R.font.buhl_scanner)

        // Unknown strings, including glyphs that were already converted, come back unchanged, so
        // parsing the text again is harmless.
        text?.let {
            val newText = parseIconFromString(it)

            // Set the parsed icon as the actual text to show the correct glyph
            text = newText
        }
    }

    // Function to parse the special icon-name string and return the corresponding glyph
    private fun parseIconFromString(iconCode: CharSequence): String {
        // Matching uses equals, so only plain text equal to the name as a String is converted.
        // Styled text falls through unchanged.
        return when (iconCode) {
            "icon-galerie_s" -> "\ue806"
            "icon-lichtan_s" -> "\ue802"
            "icon-lichtaus_s" -> "\ue801"
            "icon-drehen_s" -> "\ue803"

            "icon-beleghinzufuegen_s" -> "\ue804"
            "icon-schliessen_s" -> "\ue80d"
            "icon-reihenfolge_rechts_s" -> "\ue80b"
            "icon-reihenfolge_links_s" -> "\ue80c"

            "icon-zuschneiden_s" -> "\ue808"
            "icon-zurueck_s" -> "\ue805"
            "icon-check_s" -> "\ue80a"

            "icon-loeschen_s" -> "\ue800"
            else -> iconCode.toString() // Return the original string if not found
        }
    }

    // Override setText to parse the special instructions
    override fun setText(text: CharSequence?, type: TextView.BufferType?) {
        // Null text is passed on as null.
        val parsedText = text?.let { parseIconFromString(it) } ?: text
        super.setText(parsedText, type)
    }
}
