package de.priraria.steuerphone2020.feature.additional_topics.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import de.priraria.steuerphone2020.databinding.AdditionalTopicsItemviewChildBinding
import de.priraria.steuerphone2020.global.util.expandable_list.ItemView

/**
 * Special view for a child item in an additional topic list.
 */
class AdditionalTopicsItemViewChild : FrameLayout, ItemView {
    private val binding: AdditionalTopicsItemviewChildBinding

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        // Attaching to this FrameLayout makes the inflated layout its child, so the row's size
        // comes from that layout.
        binding = AdditionalTopicsItemviewChildBinding.inflate(LayoutInflater.from(context), this, true)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        binding = AdditionalTopicsItemviewChildBinding.inflate(LayoutInflater.from(context), this, true)
    }

    constructor(context: Context) : super(context) {
        binding = AdditionalTopicsItemviewChildBinding.inflate(LayoutInflater.from(context), this, true)
    }

    /**
     * Set the label text for this component to a given [String].
     */
    fun setText(text: String?) {
        binding.textAdditionalTopicsChild.text = text
    }

    /**
     * Set a given [OnClickListener] to handle click events on this component.
     */
    fun setClickListener(listener: OnClickListener) {
        // The listener is set on the whole view, so a tap anywhere on the row triggers it. A later
        // call replaces the earlier listener.
        setOnClickListener(listener)
    }

    // Not used by this component, but required by ItemView.
    override fun setExpanded(position: Int, isExpanded: Boolean) { }
    /**
     * Both overrides are empty, so expand calls on a child row change nothing.
     */
    override fun setExpandedWithAnimation(position: Int, isExpanded: Boolean) { }
}
