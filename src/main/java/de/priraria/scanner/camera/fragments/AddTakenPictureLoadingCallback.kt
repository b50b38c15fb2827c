/*
 * Tells the web view that a taken picture is loading, along with whether the old camera API is in
 * use.
 */
package de.priraria.scanner.camera.fragments

import de.priraria.scanner.camera.ScannerActivity
import de.priraria.scanner.camera.oldapi.CameraApi

/**
 * Callback for the addTakenPictureToDocument() method of the AbstractCameraFragment
 */
internal class AddTakenPictureLoadingCallback(private val fragment: AbstractCameraFragment) : (Boolean) -> Unit {
    override fun invoke(isUpdated: Boolean) {
        // Passes false when the activity is not a ScannerActivity, because the null-safe
        // comparison then fails; isUpdated is ignored.
        fragment.webView?.evaluateJavascript(
            "window.isLoading(${(fragment.activity as? ScannerActivity)?.useCameraApi == CameraApi.CAMERA_API1});",
            null
        )
    }
}
