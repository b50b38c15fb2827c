/*
 * After one layout pass, walks the RecyclerView's attached children. Each paragraph holder whose
 * block sub-button name equals the tag goes to the optional sub-button callback. Each child
 * holding an IControlView with that tag goes to doOnViewFound. The shared controlView reference is
 * rewritten for every child, so afterwards the caller sees the lookup from the last child visited,
 * which may be null. The listener then unregisters itself.
 */
package de.priraria.steuerphone2020.feature.dialog_input.view

import android.view.View
import android.view.ViewTreeObserver
import androidx.recyclerview.widget.RecyclerView
import de.priraria.steuerphone2020.feature.dialog_input.IControlView
import de.priraria.steuerphone2020.feature.dialog_input.view.control.view.BlockView
import kotlin.jvm.internal.Ref

class ControlByTagOnLayoutListener(private val onViewDrawn: View,
                                   private val recyclerView: RecyclerView,
                                   private val tag: String,
                                   private val doOnSubButtonFound: ((BlockView) -> Unit)?,
                                   private val controlView: Ref.ObjectRef<IControlView>,
                                   private val doOnViewFound: (IControlView) -> Unit
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        if (recyclerView.layoutManager != null) {
            val childCount: Int = recyclerView.layoutManager!!.itemCount
            for (j in 0 until childCount) {
                val v = recyclerView.layoutManager!!.getChildAt(j)
                if (v != null) {
                    val holder = recyclerView.getChildViewHolder(v)

                    if (holder is DialogInputParagraphViewAdapter.DialogInputParagraphViewAdapterViewHolder) {
                        if (tag == holder.blockView.subButtonName) {
                            doOnSubButtonFound?.invoke(holder.blockView)
                        }
                    }

                    // findViewWithTag also checks the item view itself, and a tagged view of
                    // another type becomes null through the safe cast.
                    controlView.element = holder.itemView.findViewWithTag<View>(tag) as? IControlView
                    controlView.element?.let {
                        doOnViewFound(controlView.element!!)
                    }
                }
            }
        }
        onViewDrawn.viewTreeObserver.removeOnGlobalLayoutListener(this)
    }
}
