/*
 * Shows a popup menu that pauses camera analysis on its target fragment while it is open. show
 * calls pauseAnalysing, and the dismiss listener sets pauseAnalyser back to false. Neither has any
 * effect unless the target is an AbstractCameraFragment.
 */
package de.priraria.scanner.camera.views

import android.content.Context
import android.view.View

import androidx.appcompat.widget.PopupMenu
import androidx.fragment.app.Fragment

import de.priraria.scanner.camera.fragments.AbstractCameraFragment

class BuhlPopupMenu(val targetFragment: Fragment, context: Context, anchor: View) : PopupMenu(context, anchor) {
    init {
        setOnDismissListener {
            (targetFragment as? AbstractCameraFragment)?.scannerViewModel?.pauseAnalyser = false
        }
    }

    override fun show() {
        (targetFragment as? AbstractCameraFragment)?.pauseAnalysing()
        super.show()
    }
}
