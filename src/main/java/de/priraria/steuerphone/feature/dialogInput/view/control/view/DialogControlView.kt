package de.priraria.steuerphone.feature.dialogInput.view.control.view

import android.content.Context
import android.widget.FrameLayout

/** The view that holds a form screen's controls, shown or hidden. */
class DialogControlView(context: Context) : FrameLayout(context) {
    fun setVisible(visible: Boolean) {
        visibility = if (visible) VISIBLE else GONE
    }
}
