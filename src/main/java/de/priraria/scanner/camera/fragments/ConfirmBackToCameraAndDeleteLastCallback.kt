package de.priraria.scanner.camera.fragments

import de.priraria.scanner.camera.views.BuhlDialog

/**
 * Callback if the user has to confirm going back to the camera and deleting the last page.
 */
internal class ConfirmBackToCameraAndDeleteLastCallback(
    private val dialog: BuhlDialog,
    private val fragment: AbstractCameraFragment
) : (BuhlDialog.BuhlDialogResult) -> Unit {
    override fun invoke(dialogResult: BuhlDialog.BuhlDialogResult) {
        // Only Cancel dismisses explicitly; other results do nothing.
        when (dialogResult) {
            BuhlDialog.BuhlDialogResult.Cancel -> {
                dialog.dismiss()
            }

            BuhlDialog.BuhlDialogResult.Submit -> {
                // The last page is at index size - 1; an empty document passes -1.
                fragment.scannerViewModel.deletePage(fragment.scannerViewModel.document.size - 1)
                fragment.navigateToCamera()
            }

            else -> { }
        }
    }
}
