/*
 * Card view that shows a title, a subtitle and a phone image from its inflated layout. Every
 * constructor inflates the layout into the view itself and applies the collapsed-header background
 * and large elevation. Each constructor also registers the view's own empty click handler so a
 * touch shows the ripple from addRipple. It fills the ItemView role for expandable lists, but both
 * expand methods leave it unchanged. getLayoutParams builds sizing from the parent type, and
 * clickListener is only stored for callers to read back through getClickListener.
 */
package de.priraria.steuerphone2020.feature.dialog_input.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import de.priraria.steuerphone2020.R
import de.priraria.steuerphone2020.databinding.LayoutVastAdViewBinding
import de.priraria.steuerphone2020.global.extensions.addRipple
import de.priraria.steuerphone2020.global.extensions.dpToPx
import de.priraria.steuerphone2020.global.extensions.fromHtml
import de.priraria.steuerphone2020.global.extensions.setVisibility
import de.priraria.steuerphone2020.global.util.expandable_list.ItemView

class VastAdView : ConstraintLayout, View.OnClickListener, ItemView {
    internal var clickListener: (() -> Unit)? = null
    private val binding: LayoutVastAdViewBinding

    constructor(context: Context) : super(context) {
        // Passing this as root attaches the layout's children directly to this view.
        binding = LayoutVastAdViewBinding.inflate(LayoutInflater.from(context), this)
        background =
            ContextCompat.getDrawable(context, R.drawable.background_vast_view_header_collapsed)
        elevation = resources.getDimension(R.dimen.default_elevation_large)
        // Makes the view clickable. The click lands in the empty onClick below, which exists only
        // so the ripple appears.
        setOnClickListener(this)
        addRipple()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        binding = LayoutVastAdViewBinding.inflate(LayoutInflater.from(context), this)
        background =
            ContextCompat.getDrawable(context, R.drawable.background_vast_view_header_collapsed)
        elevation = resources.getDimension(R.dimen.default_elevation_large)
        setOnClickListener(this)
        addRipple()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        binding = LayoutVastAdViewBinding.inflate(LayoutInflater.from(context), this)
        background =
            ContextCompat.getDrawable(context, R.drawable.background_vast_view_header_collapsed)
        elevation = resources.getDimension(R.dimen.default_elevation_large)
        setOnClickListener(this)
        addRipple()
    }

    fun getPhoneGif(): AppCompatImageView = binding.phoneGif

    fun setClickListener(listener: () -> Unit) {
        clickListener = listener
    }

    fun getClickListener(): (() -> Unit)? = clickListener

    /**
     * Expansion has no effect here, and the background stays the collapsed variant.
     */
    override fun setExpanded(position: Int, isExpanded: Boolean) {
        //Not used
    }

    override fun setExpandedWithAnimation(position: Int, isExpanded: Boolean) {
        //Not used
    }

    /**
     * For a FrameLayout or LinearLayout parent, every call returns newly built params: full width,
     * a fixed 122 dp height converted to pixels, and side and bottom margins from
     * guide_dialog_overview_top_margin. The top margin is default_padding for FrameLayout and zero
     * for LinearLayout. Because these params are new on each call, edits made to a returned object
     * are not kept for these parents. Any other parent, or none, gets the stored params, or full
     * width with wrapped height if none are stored.
     */
    override fun getLayoutParams(): ViewGroup.LayoutParams {
        return if (parent is FrameLayout) {
            FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                122.dpToPx(context)
            ).apply {
                val margin = resources.getDimensionPixelSize(R.dimen.guide_dialog_overview_top_margin)
                setMargins(
                    margin,
                    resources.getDimensionPixelSize(R.dimen.default_padding),
                    margin,
                    margin
                )
            }
        } else if (parent is LinearLayout) {
            LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                122.dpToPx(context)
            ).apply {
                val margin = resources.getDimensionPixelSize(R.dimen.guide_dialog_overview_top_margin)
                setMargins(
                    margin,
                    0,
                    margin,
                    margin
                )
            }
        } else super.getLayoutParams() ?: ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    override fun onClick(view: View?) {
        //Dummy Click Listener for Ripple Effect
    }

    fun setTitle(text: String) {
        // The title string passes through the fromHtml extension, so markup in it becomes styled
        // text.
        binding.vastAdTitle.text = text.fromHtml(context)
    }

    fun setTitleMaxLines(maxLines: Int) {
        binding.vastAdTitle.maxLines = maxLines
    }

    /**
     * TextView reports 0 lines until the title has been laid out, so read this after layout, for
     * example before choosing a value for setTitleMaxLines.
     */
    fun getLineCount(): Int {
        return binding.vastAdTitle.lineCount
    }

    fun toggleSubtitle(show: Boolean) {
        binding.vastAdSubtitle.setVisibility(show)
    }

    fun setSubtitle(text: String) {
        // Like the title, the subtitle text is converted with fromHtml, and its visibility is
        // controlled separately by toggleSubtitle.
        binding.vastAdSubtitle.text = text.fromHtml(context)
    }
}
