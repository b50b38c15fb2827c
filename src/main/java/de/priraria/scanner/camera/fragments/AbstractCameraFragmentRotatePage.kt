/*
 * Rotates one page clockwise, then asks the web view to refresh its results, even after an
 * out-of-memory failure.
 */
package de.priraria.scanner.camera.fragments

internal suspend fun AbstractCameraFragment.rotatePage(index: Int) {
    showProgress()
    try {
        scannerViewModel.rotatePageCw(index)
    } catch (e: OutOfMemoryError) {
        dialogOomEditPage()
    }
    webView?.evaluateJavascript("window.updateResults();", null)
}
