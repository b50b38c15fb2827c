package de.priraria.scanner.camera.fragments

import de.priraria.scanner.camera.views.BuhlDialog

/**
 * Callback if the user has to confirm going back to the review page from the cropping page.
 */
internal class ConfirmBackToReviewFromCroppingCallback(
    private val dialog: BuhlDialog,
    private val fragment: AbstractCameraFragment
) : (BuhlDialog.BuhlDialogResult) -> Unit {
    override fun invoke(dialogResult: BuhlDialog.BuhlDialogResult) {
        // Results other than Cancel and Submit are ignored.
        when (dialogResult) {
            BuhlDialog.BuhlDialogResult.Cancel -> {
                dialog.dismiss()
            }

            BuhlDialog.BuhlDialogResult.Submit -> {
                // Submit passes false to hasLoaded and does not dismiss the dialog itself.
                fragment.webView?.evaluateJavascript("window.hasLoaded(false);", null)
            }

            else -> {
            }
        }
    }
}
