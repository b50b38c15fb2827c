/*
 * After one layout pass, searches each attached RecyclerView child for a view carrying the tag and
 * hands every one that is a EuroTableEditContainer to the callback, then unregisters itself.
 */
package de.priraria.steuerphone2020.feature.dialog_input.view

import android.view.View
import android.view.ViewTreeObserver
import androidx.recyclerview.widget.RecyclerView
import de.priraria.steuerphone2020.feature.dialog_input.view.control.view.control_container.EuroTableEditContainer

class EuroTableByTagOnLayoutListener(private val onViewDrawn: View,
                                     private val recyclerView: RecyclerView,
                                     private val tag: String,
                                     private val doOnViewFound: (EuroTableEditContainer) -> Unit) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        // Without a layout manager the scan is skipped, but the listener is still removed below.
        recyclerView.layoutManager?.let { lm ->
            val childCount: Int = lm.itemCount
            for (j in 0 until childCount) {
                // Only the laid-out items exist as children
                val v = recyclerView.getChildAt(j) ?: continue
                // Tagged views of other types are skipped by the safe cast rather than reported.
                recyclerView.getChildViewHolder(v).itemView.findViewWithTag<View>(tag)?.let {
                    (it as? EuroTableEditContainer)?.let { container ->
                        doOnViewFound(container)
                    }
                }
            }
        }
        onViewDrawn.viewTreeObserver.removeOnGlobalLayoutListener(this)
    }

}
