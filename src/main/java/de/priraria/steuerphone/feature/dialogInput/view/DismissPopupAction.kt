/*
 * Closes a popup and then hides the fragment's upload progress, so both go away together.
 */
package de.priraria.steuerphone.feature.dialogInput.view

import de.priraria.steuerphone.ui.PopupDialogFragment

class DismissPopupAction(
    private val popup: PopupDialogFragment,
    private val fragment: DialogInputFragment,
) : () -> Unit {

    override fun invoke() {
        popup.dismiss()
        fragment.setUploadProgressVisible(visible = false)
    }
}
