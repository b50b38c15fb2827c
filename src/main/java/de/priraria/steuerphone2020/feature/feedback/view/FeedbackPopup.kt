/*
 * Feedback popup fragment shown near the top of the screen without dimming the background or
 * taking focus. newInstance puts the popup data into the arguments. The view is then inflated into
 * a non-focusable window with top gravity and restyled on top of the base popup card and title.
 * Tapping the close icon runs the ignore listener, if one was set, and dismisses the popup.
 */
package de.priraria.steuerphone2020.feature.feedback.view

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.core.content.res.ResourcesCompat
import androidx.core.os.bundleOf

import de.priraria.steuerphone2020.R
import de.priraria.steuerphone2020.global.extensions.dpToPx
import de.priraria.steuerphone2020.global.extensions.setDebounceOnClickListener
import de.priraria.steuerphone2020.global.extensions.setToVisible
import de.priraria.steuerphone2020.global.view.PopupDialog
import de.priraria.steuerphone2020.global.view.PopupDialogFragment

class FeedbackPopup : PopupDialogFragment() {

    companion object {
        /**
         * The data is stored under the key "data" in the fragment arguments, which the system
         * keeps when it recreates the fragment.
         */
        fun newInstance(data: PopupDialog): FeedbackPopup {
            val fragment = FeedbackPopup()
            val args = bundleOf("data" to data)
            fragment.arguments = args

            return fragment
        }
    }

    private var closeIcon: ImageView? = null
    /**
     * Held only in memory and set through setIgnoreListener. It is called only when the close icon
     * is tapped, not when the popup is dismissed in other ways.
     */
    private var ignoreListener: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.FeedbackDialogStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        dialog?.window?.apply {
            // A non-focusable window does not take key input focus, and touches outside it reach
            // the windows behind.
            setFlags(
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
            )
            setGravity(Gravity.TOP)
            attributes.apply {
                // Offsets the window 26 dp down from the top edge set by the gravity.
                val topOffset = 26.dpToPx(context)
                y = topOffset
            }
        }

        return inflater.inflate(R.layout.feedback_popup, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        closeIcon = view.findViewById(R.id.close_icon)
        initViews()
    }

    override fun hasDimmedBackground() = false
    override fun isPopupWidthMatchParent() = false

    private fun initViews() {
        val topMargin = 3.dpToPx(context)
        val params = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            setMargins(topMargin, topMargin, topMargin, topMargin)
        }

        popupCard.layoutParams = params
        popupCard.elevation = resources.getDimension(R.dimen.default_elevation_normal)
        popupTitle.apply {
            gravity = Gravity.START
            typeface = ResourcesCompat.getFont(requireContext(), R.font.exo2_medium)
        }

        // Raised above its siblings so the card does not cover it and it keeps receiving taps.
        closeIcon?.bringToFront()
        closeIcon?.setToVisible()

        closeIcon?.setDebounceOnClickListener {
            ignoreListener?.invoke()
            dismiss()
        }
    }

    fun setIgnoreListener(ignoreListener: () -> Unit) {
        this.ignoreListener = ignoreListener
    }
}
