/*
 * Toggles its content open or shut by animating its own layout height. toggle flips the state
 * first, then either jumps straight to the end state or measures the full content height and
 * animates towards it.
 */
package de.priraria.steuerphone2020.global.util.exepandable_layout

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

/**
 * A layout that shows or hides its content by growing or shrinking its height. It starts
 * collapsed; the new state holds as soon as toggle returns, while the animation runs.
 */
class ExpandableLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    var isExpanded: Boolean = false
        private set

    private var animator: ValueAnimator? = null

    init {
        visibility = View.GONE
    }

    fun toggle(animate: Boolean) {
        isExpanded = !isExpanded
        // Cancelling also runs the old animation's end listener, which may set GONE, so VISIBLE is
        // set again below after this.
        animator?.cancel()
        if (!animate) {
            layoutParams?.height = LayoutParams.WRAP_CONTENT
            visibility = if (isExpanded) View.VISIBLE else View.GONE
            requestLayout()
            return
        }
        visibility = View.VISIBLE
        // Measures at the parent's width with unbounded height to get the full content height,
        // falling back to this view's width when the parent is not a View.
        measure(MeasureSpec.makeMeasureSpec((parent as? View)?.width ?: width, MeasureSpec.EXACTLY), MeasureSpec.UNSPECIFIED)
        val full = measuredHeight
        // Expanding starts at 0 and collapsing starts at the current height; with 120 px of
        // content, expanding animates 0→120.
        val from = if (isExpanded) 0 else height
        val to = if (isExpanded) full else 0
        animator = ValueAnimator.ofInt(from, to).apply {
            duration = ANIMATION_DURATION
            addUpdateListener {
                layoutParams?.height = it.animatedValue as Int
                requestLayout()
            }
            doOnEnd()
            start()
        }
    }

    private fun ValueAnimator.doOnEnd() {
        addListener(object : android.animation.AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: android.animation.Animator) {
                // Height goes back to WRAP_CONTENT, so later content changes resize the layout.
                layoutParams?.height = LayoutParams.WRAP_CONTENT
                if (!isExpanded) visibility = View.GONE
                requestLayout()
            }
        })
    }

    companion object {
        private const val ANIMATION_DURATION = 300L
    }
}
