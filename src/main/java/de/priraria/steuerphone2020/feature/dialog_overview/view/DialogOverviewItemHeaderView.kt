/*
 * An expandable section header with an icon, a label and a chevron that turns between 0° and 180°,
 * over a background that switches between expanded and collapsed drawables. Callers may supply
 * their own background resources, and when one is null a default drawable is used.
 * setExpandedWithAnimation animates the chevron for a toggle, while setExpanded applies the same
 * state with zero duration. The header starts collapsed.
 */
package de.priraria.steuerphone2020.feature.dialog_overview.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

import de.priraria.steuerphone2020.R
import de.priraria.steuerphone2020.global.util.BuhlAnimator

class DialogOverviewItemHeaderView : FrameLayout {

    val icon: AppCompatImageView
    val content: AppCompatTextView
    val expand: AppCompatImageView
    val header: ConstraintLayout
    /**
     * Looked up by the same id as header, so both properties point to one view, and it is the one
     * setText rewires.
     */
    var constraintLayout: ConstraintLayout

    /**
     * Read on every expand or collapse, so a change takes effect at the next state change. Setting
     * null brings back the default drawable.
     */
    var expandedBackgroundResource: Int? = null
    var collapsedBackgroundResource: Int? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    init {
        inflate(context, R.layout.itemview_header_dialog_overview, this)
        icon = findViewById(R.id.icon)
        expand = findViewById(R.id.expand)
        content = findViewById(R.id.content)
        header = findViewById(R.id.itemview_header_constraint_layout)

        // The starting state matches setExpanded(false): the chevron is down and the background is
        // the default collapsed one.
        expand.setImageResource(R.drawable.ic_chevron_down)
        header.setBackgroundResource(R.drawable.default_item_header_collapsed)
        constraintLayout = findViewById(R.id.itemview_header_constraint_layout)
    }

    fun setText(text: String?, removeStartMargin: Boolean = false) {
        content.text = text

        // Cloning first keeps every other constraint, and only the label's start edge is
        // reattached to the parent's start. A later call with false does not undo this, so the
        // view keeps the change.
        if (removeStartMargin) {
            val constraintSet = ConstraintSet()
            constraintSet.clone(constraintLayout)
            constraintSet.connect(R.id.content, ConstraintSet.START,constraintLayout.id,ConstraintSet.START)
            constraintSet.applyTo(constraintLayout)
        }

    }

    fun setTextSize(textSize: Float) {
        content.textSize = textSize
    }

    fun setIcon(drawable: Drawable?) {
        icon.setImageDrawable(drawable)
    }

    /**
     * Expanding turns the chevron from 0° to 180° and collapsing turns it back. The background
     * switches at once rather than with the rotation.
     */
    fun setExpandedWithAnimation(isExpanded: Boolean) {
        if (isExpanded) {
            BuhlAnimator.startRotationAnimation(expand, 0f, 180f)

        } else {
            BuhlAnimator.startRotationAnimation(expand, 180f, 0f)
        }

        header.setBackgroundResource(
            if (isExpanded) expandedBackgroundResourceOrDefault() else collapsedBackgroundResourceOrDefault()
        )
    }

    /**
     * This version has no visible transition. Collapsing resets the chevron drawable and turns the
     * chevron back to 0° at once.
     */
    fun setExpanded(isExpanded: Boolean) {
        if (isExpanded) {
            BuhlAnimator.startRotationAnimation(expand, 0f, 180f, 0)
        } else {
            expand.setImageResource(R.drawable.ic_chevron_down)
            BuhlAnimator.startRotationAnimation(expand, 180f, 0f, 0)
        }
        header.setBackgroundResource(
            if (isExpanded) expandedBackgroundResourceOrDefault() else collapsedBackgroundResourceOrDefault()
        )
    }

    /**
     * Falls back to the default drawables when no override has been set.
     */
    private fun expandedBackgroundResourceOrDefault() = expandedBackgroundResource ?: R.drawable.default_item_header_expanded

    private fun collapsedBackgroundResourceOrDefault() = collapsedBackgroundResource ?: R.drawable.default_item_header_collapsed
}
