/*
 * Supplies status icons for images embedded in HTML text, choosing a drawable from keywords in the
 * image source name and sizing it to its intrinsic dimensions.
 */
package de.priraria.steuerphone2020.global.extensions

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Html

import androidx.core.content.ContextCompat

import de.priraria.steuerphone2020.R

class ImageGetter(private val context: Context?): Html.ImageGetter {

    override fun getDrawable(source: String?): Drawable? {
        if(context == null) return null
        val asset = when (source) {
            "vast_blue" -> R.drawable.ic_status_vast
            else -> {
                // Checks run in order and the first match wins, so a name with several keywords
                // takes the earliest branch; e.g. "hint_error" gets the due icon, not the error
                // icon.
                when {
                    source?.lowercase()?.contains("vast_16") == true
                            || source?.lowercase()?.contains("vast_blue") == true -> {
                        R.drawable.ic_status_vast
                    }
                    source == "mark_yellow"
                            || source?.lowercase()?.contains("due_16") == true
                            || source?.lowercase()?.contains("hint") == true
                            || source?.lowercase()?.contains("generated") == true -> {
                        R.drawable.ic_status_due
                    }
                    source?.lowercase()?.contains("error") == true -> R.drawable.ic_status_error
                    source?.lowercase()?.contains("filled") == true -> R.drawable.ic_status_success
                    else -> null
                }
            }
        }

        // Without bounds the drawable would have zero size in the rendered text; unknown sources
        // or a null context give no image.
        return if (asset != null) {
            val drawable = ContextCompat.getDrawable(context, asset)
            drawable?.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
            drawable
        } else {
            null
        }

    }
}
