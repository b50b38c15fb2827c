/*
 * Shows one expandable overview entry: a header view above an animated, fading content area, both
 * inflated from the item layout. Expand-state calls from the expandable-list framework go to both
 * the header and the content layout, so the two stay in step. When a collapse animation finishes,
 * the header gets a bounce animation. Callers fill the content area with addChildView and set the
 * header's text, icon and click handling through the other methods.
 */
package de.priraria.steuerphone2020.feature.dialog_overview.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import de.priraria.steuerphone2020.R
import de.priraria.steuerphone2020.global.extensions.setDebounceOnClickListener
import de.priraria.steuerphone2020.global.util.BuhlAnimator
import de.priraria.steuerphone2020.global.util.expandable_list.AlphaFadeLinearLayout
import de.priraria.steuerphone2020.global.util.expandable_list.AnimatedLinearLayout
import de.priraria.steuerphone2020.global.util.expandable_list.ItemView

class DialogOverViewItemView : FrameLayout, ItemView {
    private val header: DialogOverviewItemHeaderView
    private val expandableLayout: AlphaFadeLinearLayout

    /**
     * Each of the three constructors inflates the same layout into this frame, looks up the header
     * and content views and attaches the collapse listener. The layout must therefore contain both
     * ids.
     */
    constructor(context: Context) : super(context) {
        View.inflate(context, R.layout.itemview_dialog_overview, this)
        header = findViewById(R.id.header)
        expandableLayout = findViewById(R.id.expandableLinearLayout)
        // Only the end of a collapse triggers feedback; the end of an expand does nothing.
        expandableLayout.expandListener = object : AnimatedLinearLayout.ExpandListener {
            override fun onCollapseFinish() {
                BuhlAnimator.startBounceAnimation(header)
            }

            override fun onExpandFinish() {}
        }
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        View.inflate(context, R.layout.itemview_dialog_overview, this)
        header = findViewById(R.id.header)
        expandableLayout = findViewById(R.id.expandableLinearLayout)
        expandableLayout.expandListener = object : AnimatedLinearLayout.ExpandListener {
            override fun onCollapseFinish() {
                BuhlAnimator.startBounceAnimation(header)
            }

            override fun onExpandFinish() {}
        }
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        View.inflate(context, R.layout.itemview_dialog_overview, this)
        header = findViewById(R.id.header)
        expandableLayout = findViewById(R.id.expandableLinearLayout)
        expandableLayout.expandListener = object : AnimatedLinearLayout.ExpandListener {
            override fun onCollapseFinish() {
                BuhlAnimator.startBounceAnimation(header)
            }

            override fun onExpandFinish() {}
        }
    }

    /**
     * The text size changes only when textSize is given. Passing null keeps the header's current
     * size, so a size set by an earlier call stays in place.
     */
    fun setHeaderText(text: String?, removeStartMargin: Boolean, textSize: Float? = null) {
        header.setText(text, removeStartMargin)
        if (textSize != null) header.setTextSize(textSize)
    }

    fun setIcon(drawable: Drawable?) {
        header.setIcon(drawable)
    }

    /**
     * The header receives only the expanded flag, while the content layout also receives the list
     * position.
     */
    override fun setExpandedWithAnimation(position: Int, isExpanded: Boolean) {
        header.setExpandedWithAnimation(isExpanded)
        expandableLayout.setExpandedWithAnimation(position, isExpanded)
    }

    override fun setExpanded(position: Int, isExpanded: Boolean) {
        header.setExpanded(isExpanded)
        expandableLayout.setExpanded(position, isExpanded)
    }

    /**
     * The listener is wrapped by the debounce extension instead of being set directly.
     */
    fun setHeaderOnClickListener(listener: View.OnClickListener) {
        header.setDebounceOnClickListener(listener)
    }

    fun addChildView(view: View) {
        expandableLayout.addView(view)
    }

    /**
     * The padding applies only to the expandable content area, not to the header or the outer
     * frame.
     */
    fun updatePadding(left: Int, top: Int, right: Int, bottom: Int) {
        expandableLayout.setPadding(left, top, right, bottom)
    }
}
