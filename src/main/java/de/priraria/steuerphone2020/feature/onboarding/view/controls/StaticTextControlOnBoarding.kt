/*
 * Shows a read-only label during onboarding, centered in its frame, whose text and tag come from
 * the model's value and name. With isLargeText it is a wider title style with large top padding;
 * otherwise it uses body style with margins. A null model leaves the label empty and the view
 * untagged.
 */
package de.priraria.steuerphone2020.feature.onboarding.view.controls

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.FrameLayout

import de.priraria.steuerphone2020.R
import de.priraria.steuerphone2020.databinding.ControlStaticTextviewBinding
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.BaseControlModel
import de.priraria.steuerphone2020.global.extensions.dpToPx

class StaticTextControlOnBoarding(context: Context, private val model: BaseControlModel?, private val isLargeText: Boolean = false) : FrameLayout(context) {
    val binding: ControlStaticTextviewBinding = ControlStaticTextviewBinding.inflate(LayoutInflater.from(context), this)

    init {
        initView()
    }

    private fun initView() {
        (binding.labelTextView.layoutParams as LayoutParams).gravity = Gravity.CENTER_HORIZONTAL

        if (isLargeText) {
            binding.labelTextView.layoutParams.width = dpToPx(284f)
            binding.labelTextView.setPadding(dpToPx(10f), dpToPx(60f), dpToPx(10f), dpToPx(8f))
            binding.labelTextView.setTextAppearance(R.style.BaseTitle4TextStyle)
        } else {
            binding.labelTextView.setTextAppearance(R.style.BaseBodyTextStyle)
            binding.labelTextView.layoutParams.width = dpToPx(250f)
            (binding.labelTextView.layoutParams as LayoutParams).bottomMargin = dpToPx(8f)
            (binding.labelTextView.layoutParams as LayoutParams).topMargin = dpToPx(20f)
        }

        // Centers the lines of text inside the label, while the layout gravity above centers the
        // label inside the frame.
        binding.labelTextView.gravity = Gravity.CENTER_HORIZONTAL

        model?.let {
            // The model's value has to be a non-null String here, because the cast accepts nothing
            // else.
            binding.labelTextView.text = it.value as String
            tag = it.name
        }
    }
}
