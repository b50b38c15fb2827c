/*
 * An item view for the expandable list that shows a delivery or purchase entry. It has a content
 * text and an optional price bar. The view inflates its binding straight into itself and cannot
 * expand, so both expansion callbacks leave it unchanged.
 */
package de.priraria.steuerphone2020.feature.dialog_overview.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import androidx.core.content.ContextCompat

import de.priraria.steuerphone2020.R
import de.priraria.steuerphone2020.databinding.DialogOverviewItemviewDeliveryBuyBinding
import de.priraria.steuerphone2020.global.util.expandable_list.ItemView

class DialogOverviewDeliveryBuyItemView : FrameLayout, ItemView {

    /**
     * attachToRoot is true, so the inflated layout becomes a child of this FrameLayout. Because of
     * that, no addView call is needed.
     */
    private val binding = DialogOverviewItemviewDeliveryBuyBinding.inflate(
        LayoutInflater.from(context),
        this,
        true
    )

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(
        context,
        attrs
    )

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    )


    /**
     * The row has no collapsible part, so expanding or collapsing it, with or without animation,
     * has no visible effect.
     */
    override fun setExpanded(position: Int, isExpanded: Boolean) {}

    override fun setExpandedWithAnimation(position: Int, isExpanded: Boolean) {}

    /**
     * An empty text hides the price bar, and any other text shows it. For example, "" sets it to
     * GONE, so it takes no space, while "12,00" makes it VISIBLE.
     */
    fun setPriceText(text: String) {
        showPrice(text.isNotEmpty())
        binding.bottomToolbarPrice.setText(text)
    }

    fun setText(text: String) {
        binding.content.setText(text)
    }

    /**
     * Instead of changing the child views, this lays a foreground drawable over the root. true
     * clears the overlay and false draws the transparentWhite color on top.
     */
    override fun setEnabled(enabled: Boolean) {
        // Dim component on not enabled
        binding.deliverRootView.foreground = if (enabled) {
            null
        } else {
            ContextCompat.getDrawable(context, R.color.transparentWhite)
        }
    }

    private fun showPrice(show: Boolean) {
        if (show) {
            binding.bottomToolbarPriceContainer.visibility = View.VISIBLE
        } else {
            binding.bottomToolbarPriceContainer.visibility = View.GONE
        }
    }
}
