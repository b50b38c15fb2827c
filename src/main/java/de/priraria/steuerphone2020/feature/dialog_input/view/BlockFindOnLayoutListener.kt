/*
 * Scans the RecyclerView's attached children once after a layout pass for paragraph view holders
 * whose block matches the given block model by index and row index and whose parent paragraph has
 * the given index, and hands every match to the callback. The listener then detaches itself from
 * onViewDrawn's tree observer, so it reacts to only one layout.
 */
package de.priraria.steuerphone2020.feature.dialog_input.view

import android.view.View
import android.view.ViewTreeObserver
import androidx.recyclerview.widget.RecyclerView
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.BlockModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.view.BlockView

class BlockFindOnLayoutListener(private val onViewDrawn: View,
                                private val recyclerView: RecyclerView,
                                private val blockModel: BlockModel,
                                private val parentParagraphIndex: Int?,
                                private val doOnBlockFound: (BlockView) -> Unit
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        if (recyclerView.layoutManager != null) {
            val childCount: Int = recyclerView.layoutManager!!.itemCount
            for (j in 0 until childCount) {
                // The loop bound is the adapter's item count, but getChildAt returns null past the
                // attached children, and the null check skips those positions.
                val v = recyclerView.layoutManager!!.getChildAt(j)
                if (v != null) {
                    val holder = recyclerView.getChildViewHolder(v)
                    if (holder is DialogInputParagraphViewAdapter.DialogInputParagraphViewAdapterViewHolder) {
                        if (blockModel.index == holder.blockView.index && blockModel.blockRowIndex == holder.blockView.baseBlockModel
                                        .blockRowIndex) {
                            if (holder.blockView.parentParagraph.index == parentParagraphIndex) {
                                doOnBlockFound(holder.blockView)
                            }
                        }
                    }
                }
            }
        }
        // Removal sits outside the layout manager check, so the listener detaches even when no
        // layout manager is set.
        onViewDrawn.viewTreeObserver.removeOnGlobalLayoutListener(this)
    }
}
