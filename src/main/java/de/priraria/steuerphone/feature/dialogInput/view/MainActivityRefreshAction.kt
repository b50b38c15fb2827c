/*
 * Acts as a no-argument callback that opens the PDF picker on the scan fragment's host activity.
 */
package de.priraria.steuerphone.feature.dialogInput.view

import de.priraria.steuerphone.feature.scan.ScanDocumentDialogFragment
import de.priraria.steuerphone.global.view.MainActivity

internal class MainActivityRefreshAction(private val fragment: ScanDocumentDialogFragment) : () -> kotlin.Unit {
    override operator fun invoke() {
        val hostActivity = fragment.getActivity()
        // If the fragment is detached (null activity) or the host is not a MainActivity, the call
        // does nothing.
        val activity = hostActivity as? MainActivity
        if (activity != null) {
            activity.openPdfPicker()
            return
        }
    }
}
