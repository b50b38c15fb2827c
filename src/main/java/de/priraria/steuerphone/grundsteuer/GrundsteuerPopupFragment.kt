/*
 * Shows a popup whose Compose screen sits in a dialog. It turns system-window fitting off while
 * the view is built. The back press, the close action and the browser action all end in
 * dismissPopup, which turns fitting back on.
 */
package de.priraria.steuerphone.grundsteuer

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import settings.setFlag
import de.priraria.steuerphone.dialogfragment.BaseFragmentDialog
import extensions.openLink
import resources.AttributeKeys
import resources.DialogResources
import screens.GrundsteuerStartScreen
import theme.setThemedContent

class GrundsteuerPopupFragment : BaseFragmentDialog() {

    companion object {
        fun create() = GrundsteuerPopupFragment()
    }

    /**
     * Every close path goes through here, so the fitting setting changed in onCreateView is always
     * restored before the dialog goes away.
     */
    private fun dismissPopup() {
        setDecorFitsSystemWindows(true)
        dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return object : Dialog(
            requireActivity(),
            DialogResources.dialogTheme
        ) {
            /**
             * Back press is routed here so it also restores fitting.
             */
            override fun onBackPressed() {
                dismissPopup()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Clears the popup flag before the content is built.
        setFlag(this, AttributeKeys.popupKey, false)

        setDecorFitsSystemWindows(false)

        return ComposeView(requireContext()).apply {
            setThemedContent {
                // The browser action opens the link first, then closes through the same restoring
                // path.
                GrundsteuerStartScreen(
                    onClosePopup = { dismissPopup() },
                    openWebViewInBrowser = {
                        context?.openLink("https://www.vendor.example/go/16913/")
                        dismissPopup()
                    }
                )
            }
        }
    }
}
