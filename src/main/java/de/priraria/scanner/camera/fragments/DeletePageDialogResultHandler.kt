package de.priraria.scanner.camera.fragments

import de.priraria.scanner.camera.views.BuhlDialog

class DeletePageDialogResultHandler(
    private val dialog: BuhlDialog,
    private val fragment: AbstractCameraFragment,
    private val pageIndex: Int
) : Function1<BuhlDialog.BuhlDialogResult, Unit> {
    override fun invoke(dialogResult: BuhlDialog.BuhlDialogResult) {
        when (dialogResult) {
            BuhlDialog.BuhlDialogResult.Cancel -> dialog.dismiss()
            // pageIndex is fixed when the handler is built, so it must still name the same page
            // when Submit arrives.
            BuhlDialog.BuhlDialogResult.Submit -> {
                // delete the scanned image from the result page
                fragment.scannerViewModel.deletePage(pageIndex)
                //  and go back to the camera view if the document is empty
                if (fragment.scannerViewModel.document.size == 0) {
                    fragment.navigateToCamera()
                } else {
                    // otherwise trigger an update of the results page
                    fragment.webView?.evaluateJavascript("window.updateResults();", null)
                    // and check if the limits are now OK
                    fragment.checkFileSizeLimitsAndUpdateUI(true)
                }
            }
            else -> {
            }
        }
    }
}
