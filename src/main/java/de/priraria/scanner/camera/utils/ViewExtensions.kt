package de.priraria.scanner.camera.utils

import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams

/**
 * Keeps a control clear of the status and navigation bars: the bars' insets are added to its margins.
 */
fun addPaddingForStatusAndNavigationBar(view: View) {
    ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
        val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        v.updateLayoutParams<android.view.ViewGroup.MarginLayoutParams> {
            topMargin = bars.top
            bottomMargin = bars.bottom
        }
        insets
    }
}
