/*
 * Shows a Compose story in a dialog that the user cannot cancel, driven by AbrufStoryViewModel.
 * newInstance stores a flag in the arguments, and onCreateView passes it to startStory before
 * rendering the collected view state. The view model's dismissEvent closes the dialog, and back
 * presses go to the state's onBack. The host activity's window stops fitting system windows while
 * the story is shown and is restored in onDismiss.
 */
package de.priraria.steuerphone.feature.abruf.view

import android.app.Dialog
import de.priraria.steuerphone.dialogfragment.BaseFragmentDialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentDialog
import androidx.activity.addCallback
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import dagger.hilt.android.AndroidEntryPoint
import de.priraria.steuerphone.feature.abruf.viewModel.AbrufStoryViewModel
import resources.DialogResources
import theme.setThemedContent

@AndroidEntryPoint(BaseFragmentDialog::class)
class AbrufStoryDialogFragment : Hilt_AbrufStoryDialogFragment() {

    val viewModel: AbrufStoryViewModel by viewModels()

    override fun getTheme(): Int {
        return DialogResources.dialogTheme
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        ComponentDialog(requireActivity(), DialogResources.dialogTheme).apply {
            // This callback is always enabled, so it takes every back press. While the story is
            // hidden, back does nothing.
            onBackPressedDispatcher.addCallback(this) {
                // Reads the state's value at the moment of each press, so the handler follows the
                // latest onBack.
                viewModel.viewState.value.onBack?.invoke()
            }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        dialog?.window?.attributes?.windowAnimations = DialogResources.dialogAnimation
        // Touches outside the dialog do not close it, so closing is left to dismissEvent or
        // onBack.
        dialog?.setCancelable(false)
        viewModel.dismissEvent.observe(this) {
            dismiss()
        }
    }

    @Suppress("MemberVisibilityCanBePrivate")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Changes the activity's window, not the dialog's, and stays in effect until onDismiss
        // resets it.
        setDecorFitsSystemWindows(fitsSystem = false)
        // If the arguments are missing, startStory gets null. If only the key is missing, it gets
        // false. For example, newInstance(true) passes true.
        viewModel.startStory(arguments?.getBoolean(BELEG_ABRUF_INCLUDED, false))
        // Without a context this returns null and no view is shown.
        return context?.let {
            ComposeView(it).apply {
                setThemedContent {
                    val state by viewModel.viewState.collectAsState()
                    AbrufStoryScreen.Content(state = state)
                }
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs after the base class has removed the dialog from DialogFragmentStack and called its
        // dismiss listener.
        setDecorFitsSystemWindows(fitsSystem = true)
    }

    companion object {
        fun newInstance(belegAbrufIncluded: Boolean) = AbrufStoryDialogFragment().apply {
            arguments = bundleOf(BELEG_ABRUF_INCLUDED to belegAbrufIncluded)
        }

        private const val BELEG_ABRUF_INCLUDED = "BELEG_ABRUF_INCLUDED"
    }
}
