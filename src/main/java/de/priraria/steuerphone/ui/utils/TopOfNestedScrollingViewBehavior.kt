package de.priraria.steuerphone.ui.utils

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout

/**
 * Keeps a floating button at the bottom edge of an anchor view of the scrolling list (the form page's header): the
 * button moves with the anchor as the list scrolls.
 */
class TopOfNestedScrollingViewBehavior(context: Context? = null, attrs: AttributeSet? = null) :
    CoordinatorLayout.Behavior<View>(context, attrs) {
    private var anchor: View? = null

    fun setAnchor(anchor: View, child: View) {
        this.anchor = anchor
        updatePosition(child)
    }

    /** Puts [child] at the anchor's bottom edge, as far as the anchor is on screen. */
    fun updatePosition(child: View) {
        val anchor = anchor ?: return
        val anchorY = IntArray(2).also { anchor.getLocationInWindow(it) }[1]
        val parentY = IntArray(2).also { (child.parent as? View)?.getLocationInWindow(it) }[1]
        child.translationY = maxOf(0, anchorY - parentY + anchor.height - child.height / 2).toFloat()
    }

    override fun onStartNestedScroll(parent: CoordinatorLayout, child: View, directTargetChild: View, target: View, axes: Int, type: Int) = true

    override fun onNestedScroll(
        parent: CoordinatorLayout, child: View, target: View, dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int,
        dyUnconsumed: Int, type: Int, consumed: IntArray,
    ) = updatePosition(child)
}
