/*
 * Shows a dialog with a close button, a confirm button and two linked option texts, each of which
 * closes the dialog when used. Callers get an instance from create(), then register the confirm,
 * first and second callbacks through the setters before the user taps. onCreateView inflates the
 * binding, and onViewCreated then sets the window animation, status bar color and transparent
 * background before wiring the listeners.
 */
package de.priraria.steuerphone.feature.scan

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import databinding.FragmentScanDocumentBinding
import de.priraria.steuerphone.dialogfragment.BaseFragmentDialog
import de.priraria.steuerphone.global.view.MainActivity
import im.StringRes
import js.AttributeKeys
import js.DialogResources
import statusbar.setStatusBarColor
import viewext.bindLink
import extensions.setDebouncedClickListener

class ScanDocumentDialogFragment : BaseFragmentDialog() {

    override fun getTheme(): Int = DialogResources.scanDialogTheme

    /**
     * Set in onCreateView; every later use goes through safe calls, so nothing runs while it is
     * null.
     */
    private var binding: FragmentScanDocumentBinding? = null

    /**
     * Stays null until setFirstClickListener is called; a tap with no listener set still dismisses
     * the dialog.
     */
    private var firstClickListener: (() -> Unit)? = null

    fun setFirstClickListener(clickListener: () -> Unit) {
        firstClickListener = clickListener
    }

    private var confirmClickListener: (() -> Unit)? = null

    fun setConfirmClickListener(clickListener: () -> Unit) {
        confirmClickListener = clickListener
    }

    private var secondClickListener: (() -> Unit)? = null

    fun setSecondClickListener(clickListener: () -> Unit) {
        secondClickListener = clickListener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentScanDocumentBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Does nothing if the dialog or its window is absent.
        dialog?.window?.attributes?.windowAnimations = DialogResources.scanDialogAnimation
        setStatusBarColor(AttributeKeys.scanDocumentAttribute, false)
        configureWindow()
        bindListeners()
    }

    /**
     * A tap that arrives once the fragment is no longer added, such as one queued behind
     * dismiss(), neither invokes the callback nor dismisses again.
     */
    private fun bindListeners() {
        binding?.closeButton?.setDebouncedClickListener { dismiss() }
        binding?.confirmButton?.setDebouncedClickListener {
            if (isAdded) {
                // The callback runs before dismiss(), so it executes while the fragment is still
                // attached.
                confirmClickListener?.invoke()
                dismiss()
            }
        }
        binding?.secondOptionText?.let {
            it.bindLink(StringRes.scanDocumentSecondOption, true, {
                if (isAdded) {
                    secondClickListener?.invoke()
                    dismiss()
                }
            })
        }
        binding?.firstOptionText?.let {
            it.bindLink(StringRes.scanDocumentFirstOption, true, {
                if (isAdded) {
                    firstClickListener?.invoke()
                    dismiss()
                }
            })
        }
    }

    /**
     * Makes the dialog background transparent
     * and closes the activity's context menu
     */
    private fun configureWindow() {
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        (activity as? MainActivity)?.closeContextMenu()
    }

    companion object {
        /**
         * Returns an instance with no arguments, so callbacks must be set on it afterwards through
         * the setters.
         */
        fun create(): ScanDocumentDialogFragment {
            return ScanDocumentDialogFragment()
        }
    }
}
