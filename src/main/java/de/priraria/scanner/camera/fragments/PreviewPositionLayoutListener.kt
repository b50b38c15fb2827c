/*
 * Runs once on a global layout pass to set the fragment's content height and top in dp, pinning
 * the preview to the top when the view model says so, then sets up the snackbar.
 */
package de.priraria.scanner.camera.fragments

import android.view.ViewTreeObserver
import de.priraria.scanner.camera.views.IconFontButton
import de.priraria.scanner.core.utils.convertPixelToDp
import logging.AppLogger

class PreviewPositionLayoutListener(
    private val closeBtn: IconFontButton,
    private val fragment: AbstractCameraFragment,
    private val previewHeight: Int
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        // remove listener to prevent future execution
        closeBtn.viewTreeObserver.removeOnGlobalLayoutListener(this)

            // Keeps the previous height when the fragment has no context.
            fragment.contentHeight = fragment.context?.let { it.convertPixelToDp(previewHeight) } ?: fragment.contentHeight
            fragment.contentTop = if (
                fragment.scannerViewModel.previewNeedsToBeSetToTop(
                    previewHeight,
                    fragment.shutterButtonSpacing,
                    fragment.closeButtonSpacing
                )
            ) {
                fragment.setPreviewPositionToTop()
                // Pinned previews get a top of zero; otherwise it is the close button spacing in
                // dp, or the old value without a context.
                0
            } else {
                fragment.context?.let { it.convertPixelToDp(fragment.closeButtonSpacing) } ?: fragment.contentTop
            }
        AppLogger.withTag("scanner_camera").info("contentTop ${fragment.contentTop} contentHeight ${fragment.contentHeight}")

        fragment.setupSnackbar(previewHeight, fragment.shutterButtonSpacing)
    }
}
