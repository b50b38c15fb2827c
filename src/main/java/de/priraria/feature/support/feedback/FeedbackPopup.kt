/*
 * Builds a feedback dialog that sits at the top of the screen without taking input focus. It is
 * filled from the arguments set by newInstance: popup data and an app icon drawable resource.
 * onCreateView adjusts the dialog window and inflates the binding. onViewCreated then applies the
 * top margin, and bindViews styles the card and title, sets the icon and wires the dismiss view.
 * Tapping the dismiss view runs the listener given to setIgnoreListener and then closes the
 * dialog.
 */
package de.priraria.feature.support.feedback

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.os.bundleOf

import de.priraria.steuerphone.ui.PopupData
import de.priraria.steuerphone.ui.PopupDialogFragment

import js.ActionIds
import dimens.Dimens
import js.Fonts

import ql.FeedbackPopupBinding

import extensions.show
import extensions.setSafeOnClickListener

class FeedbackPopup : PopupDialogFragment() {

    private var binding: FeedbackPopupBinding? = null
    /**
     * Held only in this field, not in arguments, so a recreated fragment starts with null; while
     * null, the dismiss view just closes the dialog.
     */
    private var ignoreListener: (() -> Unit)? = null
    /**
     * Bundle.getInt returns 0 for an absent key, so this is null only when the fragment has no
     * arguments at all.
     */
    private val appIcon: Int? get() = arguments?.getInt("AppIcon")

    companion object {
        // The AppIcon key here must match the one read back by appIcon.
        fun newInstance(data: PopupData, appIcon: Int) = FeedbackPopup().apply {
            arguments = bundleOf(
                "data" to data,
                "AppIcon" to appIcon,
            )
        }
    }

    override fun isFullScreen(): Boolean = true

    override fun isTransparentBackground(): Boolean = false

    fun setIgnoreListener(ignoreListener: () -> Unit) {
        this.ignoreListener = ignoreListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, ActionIds.popupStyle)
    }

    /**
     * A DialogFragment creates its dialog before calling onCreateView, so the window exists here
     * and can be configured before the content is inflated.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Non-focusable popup anchored at the top of the screen
        dialog?.window?.let { window ->
            window.setFlags(
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
            )
            window.setGravity(Gravity.TOP or Gravity.CENTER_HORIZONTAL)
        }

        // attachToParent is false because the dialog attaches the returned root itself.
        binding = FeedbackPopupBinding.inflate(inflater, container, false)

        return binding?.root
    }

    override fun onStart() {
        super.onStart()
        // Set in onStart, once the dialog window is in use, so the window takes over drawing the
        // system bar backgrounds.
        dialog?.window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (binding?.root?.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
            topMargin = resources.getDimensionPixelSize(Dimens.popupTopMargin)
            binding?.root?.layoutParams = this
        }

        bindViews()
    }

    private fun bindViews() {
        // Elevation uses the float dimension, while the margin above uses the rounded pixel size.
        popupCard.elevation = resources.getDimension(Dimens.popupElevation)
        popupTitle.apply {
            gravity = Gravity.START
            // The font is applied only while a context is available; otherwise the title keeps its
            // default typeface.
            this@FeedbackPopup.context?.let { setTypeface(ResourcesCompat.getFont(it, Fonts.titleFont)) }
        }

        appIcon?.let { icon ->
            binding?.appIcon?.setImageDrawable(ContextCompat.getDrawable(requireContext(), icon))
        }

        binding?.dismissView?.apply {
            // Raising the dismiss view above its siblings keeps other views from covering it and
            // catching its taps.
            bringToFront()
            show()

            // The listener runs first, while the dialog is still showing, and dismiss follows.
            setSafeOnClickListener {
                ignoreListener?.invoke()
                dismiss()
            }
        }
    }
}
