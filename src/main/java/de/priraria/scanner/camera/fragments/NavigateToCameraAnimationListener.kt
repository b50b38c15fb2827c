/*
 * When a fade animation ends, hides the WebView, calls setSnackbar on the snackbar, and sets the
 * view model's static snackbar hint. Start and repeat events are ignored.
 */
package de.priraria.scanner.camera.fragments

import android.view.View
import android.view.animation.Animation

class NavigateToCameraAnimationListener(private val fragment: AbstractCameraFragment) : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation) {
    }

    override fun onAnimationEnd(animation: Animation) {
        fragment.webView?.visibility = View.GONE
        fragment.snackbar?.setSnackbar()
        fragment.scannerViewModel.setSnackBarStaticHint()
    }

    override fun onAnimationRepeat(animation: Animation) {
    }
}
