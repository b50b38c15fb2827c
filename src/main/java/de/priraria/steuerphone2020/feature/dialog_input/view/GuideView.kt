/*
 * Builds an expandable header card whose children are inflated directly into this layout, with a
 * title, an optional icon, a tip text, an optional clickable hint and a guide button. Title, tip
 * and hint strings are rendered as HTML through fromHtml before they are shown. A click anywhere
 * on the view, or a call to setExpanded or toggleExpansion, toggles the expandable area, rotates
 * the chevron and then calls the expand or collapse listener for the new state. Layout params are
 * chosen from the parent's type, so the margins follow whichever container holds the view.
 */
package de.priraria.steuerphone2020.feature.dialog_input.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import de.priraria.steuerphone2020.R
import de.priraria.steuerphone2020.databinding.GuideHeaderViewBinding
import de.priraria.steuerphone2020.global.extensions.fromHtml
import de.priraria.steuerphone2020.global.extensions.setDebounceOnClickListener
import de.priraria.steuerphone2020.global.extensions.setToVisible
import de.priraria.steuerphone2020.global.util.BuhlAnimator
import de.priraria.steuerphone2020.global.util.expandable_list.ItemView

/**
 * Header view with a title, a tip text, an optional hint text and a guide button.
 * Clicking the view expands or collapses the tip text and rotates the chevron.
 */
class GuideView : ConstraintLayout, View.OnClickListener, ItemView {
    /**
     * Called at the end of toggleExpansion when the area ends up expanded; setting a new listener
     * replaces the old one.
     */
    private var vastTipExpandedListener: (() -> Unit)? = null
    private var vastTipCollapsedListener: (() -> Unit)? = null
    /**
     * Receives the raw hint string captured in setHintText, not its HTML-rendered form.
     */
    private var hintTextClickListener: ((String) -> Unit)? = null
    /**
     * Set in every constructor, so it is never read before inflation.
     */
    private val binding: GuideHeaderViewBinding

    /**
     * All four constructors run the same three steps: inflate the children into this view, set the
     * collapsed background and make the whole view its own click handler.
     */
    constructor(context: Context) : super(context) {
        binding = GuideHeaderViewBinding.inflate(LayoutInflater.from(context), this)
        background = ContextCompat.getDrawable(context, R.drawable.background_vast_view_header_collapsed)
        setOnClickListener(this)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        binding = GuideHeaderViewBinding.inflate(LayoutInflater.from(context), this)
        background = ContextCompat.getDrawable(context, R.drawable.background_vast_view_header_collapsed)
        setOnClickListener(this)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        binding = GuideHeaderViewBinding.inflate(LayoutInflater.from(context), this)
        background = ContextCompat.getDrawable(context, R.drawable.background_vast_view_header_collapsed)
        setOnClickListener(this)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        binding = GuideHeaderViewBinding.inflate(LayoutInflater.from(context), this)
        background = ContextCompat.getDrawable(context, R.drawable.background_vast_view_header_collapsed)
        setOnClickListener(this)
    }

    /**
     * A new object is built on each call for FrameLayout and LinearLayout parents. In a
     * FrameLayout the sides and bottom get vast_tip_margin and the top gets default_padding; in a
     * LinearLayout the sides and top get the overview margin and the bottom gets 0. Any other
     * parent gets its stored params, or MATCH_PARENT by WRAP_CONTENT when none are set.
     */
    override fun getLayoutParams(): ViewGroup.LayoutParams? =
        when (parent) {
            is FrameLayout -> {
                FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                    val defaultMargin = resources.getDimensionPixelSize(R.dimen.vast_tip_margin)
                    setMargins(defaultMargin, resources.getDimensionPixelSize(R.dimen.default_padding), defaultMargin, defaultMargin)
                }
            }
            is LinearLayout -> {
                LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                    val overviewMargin = resources.getDimensionPixelSize(R.dimen.guide_dialog_overview_top_margin)
                    setMargins(overviewMargin, overviewMargin, overviewMargin, 0)
                }
            }
            else -> super.getLayoutParams() ?: ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }

    fun setHeaderText(text: String) {
        binding.guideTitleTextview.text = text.fromHtml(context)
    }

    /**
     * Nothing in this class hides the icon again once it has been made visible.
     */
    fun setHeaderIcon(@DrawableRes iconId: Int) {
        binding.guideHeaderIcon.setImageResource(iconId)
        binding.guideHeaderIcon.setToVisible()
    }

    /**
     * Shows or hides the button that opens the guide.
     */
    fun setGuideButtonVisibility(visible: Boolean) {
        binding.btnGuide.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setTipText(text: String) {
        binding.guideTipText.text = text.fromHtml(context)
    }

    fun setHintTextClickListener(listener: (String) -> Unit) { hintTextClickListener = listener }

    /**
     * Null text gives null != false, which is true, so the hint is hidden; non-null text whose
     * rendered form is empty is hidden too. Non-null text always gets a click handler, even while
     * hidden. The handler reads hintTextClickListener at click time, so a listener set after this
     * call still receives the raw string.
     */
    fun setHintText(text: String?) {
        binding.guideHintText.visibility = if (text?.fromHtml(context)?.isEmpty() != false) View.GONE else View.VISIBLE
        text?.let { hintText ->
            binding.guideHintText.setDebounceOnClickListener { hintTextClickListener?.invoke(hintText) }
        }
    }

    fun setOnVastTipExpandedListener(listener: () -> Unit) {
        vastTipExpandedListener = listener
    }

    fun setOnVastTipCollapsedListener(listener: () -> Unit) {
        vastTipCollapsedListener = listener
    }

    fun setGuideButtonClickListener(listener: () -> Unit) {
        binding.btnGuide.setDebounceOnClickListener { listener.invoke() }
    }

    /**
     * Toggles only when the state differs, so calling setExpanded(true) twice runs the animation
     * and the expanded listener once.
     */
    fun setExpanded(expanded: Boolean) {
        if (binding.guideExpandableLayout.isExpanded != expanded) {
            toggleExpansion()
        }
    }

    fun toggleExpansion() {
        binding.guideExpandableLayout.toggle(true)
        // The state is read after the toggle, so the chevron and the listener both follow the new
        // state.
        val expanded = binding.guideExpandableLayout.isExpanded
        animateChevron(expanded)
        if (expanded) {
            vastTipExpandedListener?.invoke()
        } else {
            vastTipCollapsedListener?.invoke()
        }
    }

    override fun onClick(v: View?) {
        toggleExpansion()
    }

    private fun animateChevron(isExpanded: Boolean) {
        // Expanding rotates from 0 to 180 degrees, and collapsing rotates from 180 back to 0.
        BuhlAnimator.startRotationAnimation(binding.guideViewChevron, if (isExpanded) 0f else 180f, if (isExpanded) 180f else 0f)
    }

    /**
     * Does nothing for this view.
     */
    override fun setExpanded(position: Int, isExpanded: Boolean) {
    }

    /**
     * Does nothing for this view.
     */
    override fun setExpandedWithAnimation(position: Int, isExpanded: Boolean) {
    }
}
