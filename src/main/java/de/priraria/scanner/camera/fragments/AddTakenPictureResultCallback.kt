/*
 * Reacts to adding a taken picture: shows an OOM dialog on that error and tells the web view
 * whether to open review.
 */
package de.priraria.scanner.camera.fragments

import de.priraria.scanner.camera.BscAddPageResult

/**
 * Callback for the addTakenPictureToDocument() method of the AbstractCameraFragment
 */
internal class AddTakenPictureResultCallback(
    private val fragment: AbstractCameraFragment,
    private val pressedShutterButton: Boolean
) : (BscAddPageResult) -> Unit {
    override fun invoke(result: BscAddPageResult) {
        if (result == BscAddPageResult.ERROR_OOM_ADD) {
            fragment.dialogOomAddPage()
        }

        // True if the shutter was pressed or cropping is due; only otherwise may the size message
        // appear.
        val showReviewPage = pressedShutterButton || result == BscAddPageResult.OK_CROPPING
        if (!showReviewPage) fragment.showFileSizeMessageIfNeeded()
        fragment.webView?.evaluateJavascript("window.hasLoaded($showReviewPage);", null)
    }
}
