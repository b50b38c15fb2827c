/*
 * Adds a fixed gap below each row of a RecyclerView, leaving it off the last row unless
 * addSpaceToLastItem is set.
 */
package de.priraria.steuerphone2020.global.util

import android.graphics.Rect
import androidx.recyclerview.widget.RecyclerView

class VerticalSpaceItemDecoration(
    private val verticalSpaceHeight: Int,
    private val addSpaceToLastItem: Boolean = false
) : RecyclerView.ItemDecoration() {

    /**
     * Only the bottom offset is set. With 5 items, position 4 is last and gets 0; with no adapter
     * the comparison is false and every row gets the gap.
     */
    override fun getItemOffsets(
        outRect: Rect, itemPosition: Int,
        parent: RecyclerView
    ) {
        // No space below the last item unless requested
        if (parent.adapter?.let { it.itemCount - 1 } == itemPosition && !addSpaceToLastItem) {
            outRect.bottom = 0
        } else {
            outRect.bottom = verticalSpaceHeight
        }
    }
}
