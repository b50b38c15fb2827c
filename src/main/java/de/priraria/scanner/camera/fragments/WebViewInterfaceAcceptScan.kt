package de.priraria.scanner.camera.fragments

/**
 * Callback for the acceptScan() method of the WebViewInterface
 */
internal class WebViewInterfaceAcceptScan(private val webViewInterface: AbstractCameraFragment.WebViewInterface) :
    () -> Unit {
    /**
     * Takes no arguments and only forwards to proceedAcceptingResults.
     */
    override fun invoke() {
        webViewInterface.proceedAcceptingResults()
    }
}
