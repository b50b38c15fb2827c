/*
 * Flags missing memory: shows a dialog unless suppressed, then asks the web view to disable
 * accepting.
 */
package de.priraria.scanner.camera.fragments

internal suspend fun AbstractCameraFragment.checkFileSizeNotEnoughMemory(withoutShowingDialogs: Boolean) {
    if (!withoutShowingDialogs) dialogNotEnoughMemory()
    webView?.evaluateJavascript("window.isAcceptButtonDisabled(true);", null)
}
