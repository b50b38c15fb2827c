package de.priraria.steuerphone2020.global.view

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet

import androidx.core.widget.NestedScrollView

/**
 * A nested scroll view that does not autoscroll if a view in the scroll view gets focus.
 */
class NonAutoScrollingNestedScrollView : NestedScrollView {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Returning 0 stops the view from scrolling a newly focused child into view; user scrolling is
     * unchanged.
     */
    override fun computeScrollDeltaToGetChildRectOnScreen(rect: Rect): Int = 0
}
