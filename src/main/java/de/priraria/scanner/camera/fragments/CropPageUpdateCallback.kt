package de.priraria.scanner.camera.fragments

/**
 * Callback for the void cropPage() method of the WebViewInterface
 */
internal class CropPageUpdateCallback(private val fragment: AbstractCameraFragment) : (Boolean) -> Unit {
    /**
     * isUpdated is ignored: the size check and results refresh always run.
     */
    override fun invoke(isUpdated: Boolean) {
        fragment.showFileSizeMessageIfNeeded()
        fragment.webView?.evaluateJavascript("window.updateResults();", null)
    }
}
