/*
 * Flags missing local storage: shows a dialog unless suppressed, then asks the web view to disable
 * accepting.
 */
package de.priraria.scanner.camera.fragments

internal suspend fun AbstractCameraFragment.checkFileSizeNotEnoughLocalStorage(withoutShowingDialogs: Boolean) {
    if (!withoutShowingDialogs) dialogNotEnoughLocalStorage()
    webView?.evaluateJavascript("window.isAcceptButtonDisabled(true);", null)
}
