package de.priraria.steuerphone.global.view

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import androidx.core.widget.NestedScrollView

/**
 * A NestedScrollView that does not scroll automatically to bring a focused child on screen.
 */
class NonAutoScrollingNestedScrollView(
    context: Context,
    attrs: AttributeSet?
) : NestedScrollView(context, attrs) {

    /**
     * Focus changes and rectangle requests from children therefore leave the scroll position
     * unchanged, while user scrolling still works.
     */
    override fun computeScrollDeltaToGetChildRectOnScreen(rect: Rect): Int {
        // Return 0 to prevent automatic scrolling when a child requests a rectangle on screen
        return 0
    }

}
