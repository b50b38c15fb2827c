package de.priraria.steuerphone.feature.anonymous

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import de.priraria.steuerphone.dialogfragment.BaseFragmentDialog
import de.priraria.steuerphone.global.view.MainActivity
import resources.AttributeKeys
import resources.DialogResources
import extensions.setDebouncedClickListener
import resources.LayoutResources
import resources.ResourceIds
import statusbar.setStatusBarColor

/**
 * Dialog fragment for anonymous mode to indicate the user that he had to save
 */
class AnonymousSavingDialogFragment : BaseFragmentDialog() {
    /**
     * Set only by newInstance. An instance the system recreates has none; it closes itself in
     * onCreate (the main screen, restored, leads on to the login).
     */
    private lateinit var onSaveListener: () -> Unit
    /**
     * These views are nullable because findViewById returns null when the layout lacks the id. A
     * missing view simply gets no click listener.
     */
    private var dismissButton: Button? = null
    private var saveButton: Button? = null
    private var closeImage: AppCompatImageView? = null
    private var logoImage: ImageView? = null

    companion object {
        /**
         * Creates a new instance with the given save listener.
         */
        fun newInstance(
            onSaveListener: () -> Unit
        ): AnonymousSavingDialogFragment {
            val fragment = AnonymousSavingDialogFragment()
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
        // The close image and the dismiss button only dismiss; neither calls the save listener.
        closeImage?.setDebouncedClickListener { this.dismiss() }
        dismissButton?.setDebouncedClickListener { this.dismiss() }
        saveButton?.setDebouncedClickListener {
            onSaveListener()
            // The listener runs before dismiss, so it is called while the fragment is still
            // attached.
            this.dismiss()
        }
    }

    override fun getTheme(): Int {
        return DialogResources.popupTheme
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The two-argument inflate attaches the layout to a non-null container and then returns
        // the container itself, not the layout root.
        val view = inflater.inflate(LayoutResources.anonymousSavingPopup, container)
        dismissButton = view?.findViewById(ResourceIds.dismissButton)
        saveButton = view?.findViewById(ResourceIds.saveButton)
        closeImage = view?.findViewById(ResourceIds.closeImage)
        logoImage = view?.findViewById(ResourceIds.logoImage)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.dialog?.window?.attributes?.windowAnimations = DialogResources.popupAnimation
        setStatusBarColor(AttributeKeys.popupColor, false)
        clearBackgroundAndCloseContextMenu()
        setupClickListeners()
    }

    private fun clearBackgroundAndCloseContextMenu() {
        dialog?.window?.setBackgroundDrawable(ColorDrawable(0))
        (activity as? MainActivity)?.closeContextMenu()
    }
}
