/*
 * Shows the UserAccountObligation Compose screen as a Hilt-injected dialog, using the dialog theme
 * and window animation from DialogResources. Each time its view is created, it stores false under
 * the guideAccountObligation key. The screen's callback dismisses the dialog. Decor fitting is
 * turned off in onCreateView and turned back on in onDismiss, so those two calls must stay paired.
 */
package de.priraria.steuerphone.feature.dialogInput.guide

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.ui.platform.ComposeView

import dagger.hilt.android.AndroidEntryPoint

import de.priraria.steuerphone.dialogfragment.BaseFragmentDialog
import obligation.UserAccountObligation
import resources.AttributeKeys
import resources.DialogResources
import settings.setFlag
import theme.setThemedContent

/**
 * Hilt generates Hilt_GuideAccountObligationFragment on top of BaseFragmentDialog, and this class
 * extends that generated base.
 */
@AndroidEntryPoint(BaseFragmentDialog::class)
class GuideAccountObligationFragment : Hilt_GuideAccountObligationFragment() {

    override fun getTheme(): Int {
        return DialogResources.dialogTheme
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val composeView = ComposeView(requireContext()).also {
            // Let the dialog content draw behind the system bars while it is shown
            setDecorFitsSystemWindows(false)
            it.setThemedContent {
                // The trailing lambda closes the dialog, which in turn runs onDismiss.
                UserAccountObligation {
                    dismiss()
                }
            }
        }

        return composeView
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Undoes the change made in onCreateView once the dialog is gone.
        setDecorFitsSystemWindows(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The safe calls skip this step when no dialog window exists.
        dialog?.window?.attributes?.windowAnimations = DialogResources.dialogAnimation

        setFlag(this, AttributeKeys.guideAccountObligation, false)
    }

    companion object
}
