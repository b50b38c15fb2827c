/*
 * Flags a too-large file: shows a dialog unless suppressed, then asks the web view to disable
 * accepting.
 */
package de.priraria.scanner.camera.fragments

internal suspend fun AbstractCameraFragment.checkFileSizeTooLarge(withoutShowingDialogs: Boolean) {
    if (!withoutShowingDialogs) dialogFileTooLarge()
    webView?.evaluateJavascript("window.isAcceptButtonDisabled(true);", null)
}
