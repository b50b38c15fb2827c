package de.priraria.steuerphone2020.feature.additional_topics.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import de.priraria.steuerphone2020.R
import de.priraria.steuerphone2020.databinding.ItemviewAdditionalTopicsHeaderBinding
import de.priraria.steuerphone2020.global.util.BuhlAnimator

/**
 * Special view for a header in an additional topic list. This can be toggled expanded.
 */
class AdditionalTopicsHeaderView : LinearLayout {
    /**
     * The inflated view of this component.
     */
    private val binding: ItemviewAdditionalTopicsHeaderBinding

    /**
     * All three constructors repeat the same setup, so a change to one must be made in the others.
     * The header starts collapsed, with a down chevron and the list header colour.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        this.orientation = VERTICAL

        // The two-argument inflate attaches the layout's views directly to this vertical
        // LinearLayout.
        binding = ItemviewAdditionalTopicsHeaderBinding.inflate(LayoutInflater.from(context), this)
        binding.expandAdditionalTopicsHeader
            .setImageResource(R.drawable.ic_chevron_down)
        setBackgroundColor(ContextCompat.getColor(context, R.color.defaultListHeaderBackground))
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        this.orientation = VERTICAL

        binding = ItemviewAdditionalTopicsHeaderBinding.inflate(LayoutInflater.from(context), this)
        binding.expandAdditionalTopicsHeader
            .setImageResource(R.drawable.ic_chevron_down)
        setBackgroundColor(ContextCompat.getColor(context, R.color.defaultListHeaderBackground))
    }

    constructor(context: Context) : super(context) {
        this.orientation = VERTICAL

        binding = ItemviewAdditionalTopicsHeaderBinding.inflate(LayoutInflater.from(context), this)
        binding.expandAdditionalTopicsHeader
            .setImageResource(R.drawable.ic_chevron_down)
        setBackgroundColor(ContextCompat.getColor(context, R.color.defaultListHeaderBackground))
    }

    /**
     * Set the visibility for the expand / collapse toggle of this component.
     */
    fun setExpansionToggleVisible(expansionToggleVisible: Boolean) {
        binding.expandAdditionalTopicsHeader.visibility = if (expansionToggleVisible) View.VISIBLE else View.GONE
    }

    /**
     * Set the label text for this component to a given [String].
     */
    fun setText(text: String?) {
        binding.contentAdditionalTopicsHeader.text = text
    }

    /**
     * Toggle the [isExpanded] state with a visual animation. When this is expanded, the toggle icon and the background color are set so that they indicate an expanded state.
     */
    fun setExpandedWithAnimation(isExpanded: Boolean) {
        // The fixed start angles assume the chevron sits at 0° before expanding and at 180° before
        // collapsing. Two calls in a row with the same value make the icon jump back before it
        // rotates.
        if (isExpanded) {
            // Rotate the toggle by 180° and set the background to white.
            BuhlAnimator.startRotationAnimation(
                binding.expandAdditionalTopicsHeader,
                0.0f, 180.0f
            )
            setBackgroundColor(ContextCompat.getColor(context, R.color.white))
        } else {
            // Rotate the toggle back by 180° and fade the background to the default list header color.
            BuhlAnimator.startRotationAnimation(
                binding.expandAdditionalTopicsHeader,
                180.0f, 0.0f
            )

            // The fade always starts from white, which matches the background that expanding sets.
            val startColor = ContextCompat.getColor(context, R.color.white)
            val endColor = ContextCompat.getColor(context, R.color.defaultListHeaderBackground)
            BuhlAnimator.startBackgroundColorFadeAnimation(startColor, endColor, this)
        }
    }

    /**
     * Don't start any animation and instantly set the status of [isExpanded]. When this is expanded, the toggle icon and the background color are set so that they indicate an expanded state.
     */
    fun setExpanded(isExpanded: Boolean) {
        if (isExpanded) {
            BuhlAnimator.startRotationAnimation(binding.expandAdditionalTopicsHeader, 0.0f, 180.0f, 0)
            setBackgroundColor(ContextCompat.getColor(context, R.color.white))
        } else {
            binding.expandAdditionalTopicsHeader.setImageResource(R.drawable.ic_chevron_down)
            binding.expandAdditionalTopicsHeader.clearAnimation()
            setBackgroundColor(ContextCompat.getColor(context, R.color.defaultListHeaderBackground))
        }
    }
}
