/*
 * Handles the delete-document dialog. Cancel only dismisses it; Submit calls closeAndDiscard,
 * which deletes the document and finishes the activity with RESULT_OK; any other result is
 * ignored.
 */
package de.priraria.scanner.camera.fragments

import de.priraria.scanner.camera.views.BuhlDialog

class DeleteDocumentDialogResultHandler(private val dialog: BuhlDialog, private val fragment: AbstractCameraFragment) :
    Function1<BuhlDialog.BuhlDialogResult, Unit> {
    override fun invoke(dialogResult: BuhlDialog.BuhlDialogResult) {
        when (dialogResult) {
            BuhlDialog.BuhlDialogResult.Cancel -> dialog.dismiss()
            BuhlDialog.BuhlDialogResult.Submit -> {
                fragment.closeAndDiscard()
            }
            else -> {
            }
        }
    }
}
