/*
 * A header row for a dialog overview item. It inflates its own layout into itself and keeps
 * references to the icon, expand arrow, text and background views. It switches between a collapsed
 * and an expanded look. setExpandedWithAnimation turns the arrow visibly, while setExpanded snaps
 * it with zero duration. Both pick the header background from the optional override properties,
 * falling back to the default drawables, and header and constraintLayout point at the same view
 * because both use the same id.
 */
package de.priraria.steuerphone.feature.dialogOverview.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import animation.ViewAnimations
import resources.Drawables
import resources.LayoutResources
import resources.ResourceIds

class DialogOverviewItemHeaderView(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs) {

    val icon: AppCompatImageView
    val expand: AppCompatImageView
    val content: AppCompatTextView
    val header: ConstraintLayout

    var constraintLayout: ConstraintLayout

    init {
        // Inflation has to come before the findViewById calls, because the child views only exist
        // once the layout is attached to this view.
        inflate(context, LayoutResources.dialogOverviewItemHeader, this)
        icon = findViewById(ResourceIds.headerIcon)
        expand = findViewById(ResourceIds.headerExpand)
        content = findViewById(ResourceIds.headerContent)
        header = findViewById(ResourceIds.headerLayout)
        expand.setImageResource(Drawables.expandIcon)
        // The header starts collapsed with the default drawable; an override set later is only
        // applied on the next setExpanded or setExpandedWithAnimation call.
        header.setBackgroundResource(Drawables.headerBackgroundCollapsed)
        constraintLayout = findViewById(ResourceIds.headerLayout)
    }

    /**
     * A true flag means expanded: the arrow turns from 0 to 180 degrees, and from 180 back to 0
     * for false.
     */
    fun setExpandedWithAnimation(flag: Boolean) {
        if (flag) {
            ViewAnimations.rotate(expand, 0f, 180f)
        } else {
            ViewAnimations.rotate(expand, 180f, 0f)
        }
        header.setBackgroundResource(
            if (flag) resolvedExpandedBackgroundResource()
            else resolvedCollapsedBackgroundResource()
        )
    }

    fun setIcon(icon: Drawable?) {
        this.icon.setImageDrawable(icon)
    }

    fun setExpanded(flag: Boolean) {
        if (flag) {
            // Rotates the expand icon immediately, without a visible animation.
            ViewAnimations.rotate(expand, 0f, 180f, 0L)
        } else {
            // When collapsing, the arrow drawable is also set again before it is rotated back to 0
            // degrees.
            expand.setImageResource(Drawables.expandIcon)
            // Resets the expand icon immediately, without a visible animation.
            ViewAnimations.rotate(expand, 180f, 0f, 0L)
        }
        header.setBackgroundResource(
            if (flag) resolvedExpandedBackgroundResource()
            else resolvedCollapsedBackgroundResource()
        )
    }

    fun setTextSize(textSize: Float) {
        content.textSize = textSize
    }

    /**
     * These are optional background overrides per state; null keeps the default drawable for that
     * state.
     */
    @DrawableRes
    var collapsedBackgroundResource: Int? = null

    @DrawableRes
    var expandedBackgroundResource: Int? = null

    @DrawableRes
    private fun resolvedCollapsedBackgroundResource(): Int {
        return collapsedBackgroundResource ?: Drawables.headerBackgroundCollapsed
    }

    @DrawableRes
    private fun resolvedExpandedBackgroundResource(): Int {
        return expandedBackgroundResource ?: Drawables.headerBackgroundExpanded
    }
}
