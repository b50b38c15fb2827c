package de.priraria.steuerphone.feature.anonymous

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import databinding.AnonymousRequiredSavingPopupBinding
import de.priraria.steuerphone.dialogfragment.BaseFragmentDialog
import de.priraria.steuerphone.global.view.MainActivity
import resources.AttributeKeys
import resources.DialogResources
import extensions.setDebouncedClickListener
import statusbar.setStatusBarColor

/**
 * Dialog fragment for anonymous mode forcing the user to save.
 */
class AnonymousRequiredSavingDialogFragment : BaseFragmentDialog() {
    private lateinit var binding: AnonymousRequiredSavingPopupBinding
    /**
     * Set only by newInstance. An instance the system recreates has none; it closes itself in
     * onCreate (the main screen, restored, leads on to the login).
     */
    private lateinit var onSaveListener: () -> Unit

    companion object {
        /**
         * Creates a new instance with the given save listener.
         */
        fun newInstance(
            onSaveListener: () -> Unit
        ): AnonymousRequiredSavingDialogFragment {
            val fragment = AnonymousRequiredSavingDialogFragment()
            fragment.onSaveListener = onSaveListener
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Recreated by the system: the listener is gone, so the dialog closes.
        if (savedInstanceState != null) dismiss()
    }

    private fun setupClickListeners() {
        // This button runs the save listener but does not dismiss the dialog itself, unlike the
        // save button in AnonymousSavingDialogFragment.
        binding.popupButtonNeutral.setDebouncedClickListener { onSaveListener() }
    }

    override fun getTheme(): Int {
        return DialogResources.popupTheme
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = AnonymousRequiredSavingPopupBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs only once the dialog and its window exist; if either is null, the animation is not
        // set.
        this.dialog?.window?.attributes?.windowAnimations = DialogResources.popupAnimation
        setStatusBarColor(AttributeKeys.popupColor, false)
        clearBackgroundAndCloseContextMenu()
        setupClickListeners()
    }

    private fun clearBackgroundAndCloseContextMenu() {
        // ColorDrawable(0) is fully transparent, so only the layout's own background is drawn.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(0))
        (activity as? MainActivity)?.closeContextMenu()
    }
}
