/*
 * Looks up a view with the tag inside the first attached RecyclerView child after a layout pass,
 * stores it in the shared controlView reference and passes it, possibly null, to the callback. The
 * shared controlFound flag stops the search after that first child, and if it is already true on
 * entry nothing is looked up. The listener unregisters itself either way.
 */
package de.priraria.steuerphone2020.feature.dialog_input.view

import android.view.View
import android.view.ViewTreeObserver
import androidx.recyclerview.widget.RecyclerView
import de.priraria.steuerphone2020.feature.dialog_input.IControlView
import kotlin.jvm.internal.Ref

class ControlFoundOnLayoutListener(private val onViewDrawn: View,
                                   private val recyclerView: RecyclerView,
                                   private val controlFound: Ref.BooleanRef,
                                   private val controlView: Ref.ObjectRef<IControlView>,
                                   private val tag: String,
                                   private val doOnViewFound: (IControlView?) -> Unit
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        if (recyclerView.layoutManager != null) {
            val childCount: Int = recyclerView.layoutManager!!.itemCount
            for (j in 0 until childCount) {
                if (!controlFound.element) {
                    val v = recyclerView.layoutManager!!.getChildAt(j)
                    if (v != null) {
                        val holder = recyclerView.getChildViewHolder(v)
                        controlView.element = holder.itemView.findViewWithTag<View>(tag) as? IControlView
                        doOnViewFound(controlView.element)
                        // The flag is set even when no tagged control was found, so later children
                        // are never searched.
                        controlFound.element = true
                    }
                }
            }
        }
        onViewDrawn.viewTreeObserver.removeOnGlobalLayoutListener(this)
    }
}
