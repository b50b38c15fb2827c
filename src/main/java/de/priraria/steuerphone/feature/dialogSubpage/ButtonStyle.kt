package de.priraria.steuerphone.feature.dialogSubpage

import android.graphics.Color
import android.widget.Button
import androidx.core.content.ContextCompat
import de.priraria.steuerphone.R

/** The sub page's button in the app's look: the primary colour with white text. */
internal fun Button.applyStyle() {
    setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimary))
    setTextColor(Color.WHITE)
}
