/*
 * Shows a full-screen popup where the user types a note for a bookmark and saves or cancels it.
 * The caller builds it with newInstance, which puts the popup data, the starting note and the
 * is-new flag into the arguments Bundle, and sets the listener fields. onViewCreated reads those
 * arguments to fill the message text and the note field and to show or hide the cancel button.
 * Each button press is tracked in analytics, then the dialog is dismissed; save first hands the
 * typed note to onSaveListener.
 */
package de.priraria.steuerphone.feature.bookmark.view

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment

import de.priraria.steuerphone.dialogfragment.BaseFragmentDialog
import de.priraria.steuerphone.global.view.MainActivity
import de.priraria.steuerphone.ui.PopupData

import js.AttributeKeys
import js.DialogResources

import im.StringRes

import views.handleFocus
import extensions.setDebouncedClickListener

import analytics.AnalyticsTracker
import common.convert

import databinding.FragmentAddBookmarkPopupBinding

import extensions.setVisible

import statusbar.setStatusBarColor

import logging.AppLogger

class AddBookmarkPopupFragment : BaseFragmentDialog() {

    companion object {
        /**
         * The keys "data", "NOTE" and "NEW" must match the keys the getters and onViewCreated read
         * back.
         */
        fun newInstance(
            data: PopupData,
            note: String?,
            isNew: Boolean
        ) = AddBookmarkPopupFragment().also {
            it.arguments = bundleOf(
                "data" to data,
                "NOTE" to note,
                "NEW" to isNew
            )
        }
    }

    private var binding: FragmentAddBookmarkPopupBinding? = null

    /**
     * The listeners are plain fields, not part of the arguments Bundle, so the caller sets them on
     * each instance it shows.
     */
    var onSaveListener: ((DialogFragment, String) -> Unit)? = null
    var onCancelListener: ((DialogFragment) -> Unit)? = null
    var onCloseListener: ((DialogFragment) -> Unit)? = null

    /**
     * Defaults to false when arguments are missing, so the cancel button is shown.
     */
    private val isNew: Boolean
        get() = arguments?.getBoolean("NEW", false) ?: false

    /**
     * A missing note, or an explicit null passed to newInstance, both become an empty string.
     */
    private val note: String
        get() = arguments?.getString("NOTE", "") ?: ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, DialogResources.dialogStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentAddBookmarkPopupBinding.inflate(
            inflater, container, false
        )
        return binding?.root
    }

    override fun onStart() {
        super.onStart()
        // onStart runs after onViewCreated, so this themed background replaces the transparent one
        // that setupWindow sets.
        dialog?.window?.apply {
            val theElementColor = context.resources.getColor(
                AttributeKeys.popupBackground,
                context.theme
            )
            setBackgroundDrawable(ColorDrawable(theElementColor))
            // A dim amount of 0 leaves the content behind the dialog undimmed.
            setDimAmount(0f)
            setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A missing or non-PopupData "data" entry gives null, and the message text is then left
        // unset.
        val data: PopupData? = try {
            requireArguments().get("data") as? PopupData
        } catch (e: NullPointerException) {
            AppLogger.logError(e)
            null
        }

        dialog?.window?.attributes?.windowAnimations = DialogResources.windowAnimation
        setStatusBarColor(
            AttributeKeys.popupStatusBar,
            false
        )

        setupWindow()
        data?.let {
            showBookmark(it)
        }
        // Prefills the field with the passed note, which is empty for a missing note.
        binding?.noteEditText?.setText(note)
        // The cancel button is shown only when isNew is false.
        binding?.cancelButton?.setVisible(!isNew)
        bindClickListeners()
    }

    private fun showBookmark(data: PopupData) {
        val textView = binding?.messageText ?: return

        // A dialog path takes precedence over the message (textRes, as the popup builder's header sets it).
        // If both are null, the text is set to null.
        val text = data.dialogPath?.let { path ->
            val converted = path.convert()
            String.format(getString(StringRes.bookmarkPathFormat), converted)
        } ?: data.textRes?.let { getString(it) }

        textView.text = text
    }

    private fun setupWindow() {
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        (activity as? MainActivity)?.closeContextMenu()
        binding?.noteEditText?.setOnFocusChangeListener { view, hasFocus ->
            onFocusChanged(view, hasFocus)
        }
    }

    private fun onFocusChanged(view: View, hasFocus: Boolean) {
        handleFocus(view, hasFocus)
    }

    private fun bindClickListeners() {
        // The saved note is the current field text as a String.
        binding?.saveButton?.setDebouncedClickListener {
            AnalyticsTracker.trackClick(context = context, it)
            onSaveListener?.invoke(
                this@AddBookmarkPopupFragment,
                binding?.noteEditText?.text.toString()
            )
            // The listener runs before the dialog is dismissed.
            dismiss()
        }
        // The cancel button calls onCancelListener, while the close button below calls no
        // listener.
        binding?.cancelButton?.setDebouncedClickListener {
            AnalyticsTracker.trackClick(context = context, it)
            onCancelListener?.invoke(this@AddBookmarkPopupFragment)
            dismiss()
        }
        binding?.closeButton?.setDebouncedClickListener {
            AnalyticsTracker.trackClick(context = context, it)
            dismiss()
        }
    }
}
