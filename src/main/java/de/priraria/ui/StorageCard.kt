package de.priraria.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import de.priraria.scanner.camera.R

/**
 * A card with a storage hint and the button that dismisses it.
 */
class StorageCard @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    val button: Button

    init {
        orientation = VERTICAL
        addView(TextView(context).apply { setText(R.string.bsc_storage_hint) })
        button = Button(context).apply { setText(R.string.bsc_ok) }
        addView(button)
    }
}
