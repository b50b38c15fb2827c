/*
 * Shows a popup announcing that a theme is done, with a success icon that spins and grows into
 * place when the view is created. The view binding lives from onCreateView to onDestroyView, and
 * newInstance packs the popup data into the fragment arguments.
 */
package de.priraria.steuerphone2020.feature.dialog_input.view.control.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.view.animation.ScaleAnimation

import androidx.core.os.bundleOf

import de.priraria.steuerphone2020.databinding.PopupThemeCompletedBinding
import de.priraria.steuerphone2020.global.extensions.dpToPx
import de.priraria.steuerphone2020.global.view.PopupDialog
import de.priraria.steuerphone2020.global.view.PopupDialogFragment

/**
 * Theme completed message with success icon
 */
class PopupThemeCompletedFragment : PopupDialogFragment() {
    /**
     * Non-null only between onCreateView and onDestroyView. It is cleared afterwards so the
     * fragment keeps no reference to a destroyed view.
     */
    private var binding: PopupThemeCompletedBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = PopupThemeCompletedBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Pads the inherited title 16 dp from the left and 40 dp from the top, with no right or
        // bottom padding.
        popupTitle.setPadding(
            16.dpToPx(context),
            40.dpToPx(context),
            0,
            0
        )
        animateSuccessIcon()
    }

    /**
     * Play rotate and scale animation
     */
    private fun animateSuccessIcon() {
        // Both animations share the set's linear interpolator and 300 ms duration and run
        // together. The icon turns from -180° to 0° and scales from 0 to full size, each around
        // its own center, and fillAfter keeps the final frame.
        val set = AnimationSet(true)
        set.interpolator = LinearInterpolator()
        set.fillAfter = true
        set.duration = 300
        val rotate = RotateAnimation(-180f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        val scale = ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        set.addAnimation(rotate)
        set.addAnimation(scale)
        // Skipped silently if the binding has already been cleared.
        binding?.successIcon?.startAnimation(set)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    companion object {
        /**
         * Stores the popup data in the arguments under the "data" key.
         */
        fun newInstance(data: PopupDialog) = PopupThemeCompletedFragment().apply {
            arguments = bundleOf(Pair("data", data))
        }
    }
}
