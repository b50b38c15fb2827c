/*
 * Displays the breadcrumb trail of dialog pages, each entry followed by a divider image except the
 * last. setData diffs the old list against the new one with BreadCrumbsDiffCallback, replaces the
 * stored entries and dispatches only the changes. It then posts a pass over the visible holders to
 * reset their dividers. A holder the diff did not rebind would otherwise keep the divider state of
 * its old position, for example an entry that was last and now has a successor. Tapping an entry
 * asks DialogInputFragment to navigate to that entry's dialog path.
 */
package de.priraria.steuerphone2020.feature.dialog_input.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import de.priraria.steuerphone2020.R
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.BreadcrumbNaviItemModel
import de.priraria.steuerphone2020.global.extensions.setDebounceOnClickListener

/**
 * With a null parentRecyclerView the list still updates, but divider visibility is only set when items are bound.
 */
class BreadCrumbsAdapter(private val parentRecyclerView: RecyclerView?, private val dialogInputFragment: DialogInputFragment) :
    RecyclerView.Adapter<BreadCrumbsAdapter.BreadCrumbsAdapterViewHolder>() {

    /**
     * The adapter owns this list; setData copies entries into it instead of keeping the caller's
     * list.
     */
    private var data: ArrayList<BreadcrumbNaviItemModel> = arrayListOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BreadCrumbsAdapterViewHolder = BreadCrumbsAdapterViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_breadcrumb, parent, false)
    )

    override fun getItemCount(): Int = data.size

    override fun onBindViewHolder(holder: BreadCrumbsAdapterViewHolder, position: Int) {
        val model = data[position]
        holder.breadCrumb.setText(model.breadcrumbItemName)
        // Example: with 3 entries, positions 0 and 1 show the divider and position 2 hides it.
        holder.divider.visibility = if (position != itemCount - 1) View.VISIBLE else View.GONE
        holder.breadCrumb.setDebounceOnClickListener {
            dialogInputFragment.requestRegularDialogNavigationEvent(model.breadcrumbItemDialogPath)
        }
    }

    fun setData(data: ArrayList<BreadcrumbNaviItemModel>) {
        // The diff must be computed before this.data is cleared, because the callback holds this
        // same list as its old list.
        val breadCrumbsDiffCallback = BreadCrumbsDiffCallback(this.data, data)
        val diffResult = DiffUtil.calculateDiff(breadCrumbsDiffCallback)
        this.data.clear()
        this.data.addAll(data)
        diffResult.dispatchUpdatesTo(this)
        // post runs the divider pass on a later turn of the main thread, after the RecyclerView
        // has had the dispatched updates to process.
        parentRecyclerView?.post(Runnable {
            showDividers()
        })
    }

    private fun showDividers() {
        data.forEachIndexed { index, _ ->
            val viewHolder = parentRecyclerView?.findViewHolderForAdapterPosition(index) as? BreadCrumbsAdapterViewHolder
            viewHolder?.divider?.visibility = if (index != itemCount - 1) View.VISIBLE else View.GONE
        }
    }

    class BreadCrumbsAdapterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        lateinit var breadCrumb: TextView
        lateinit var divider: AppCompatImageView

        init {
            breadCrumb = itemView.findViewById(R.id.breadcrumb)
            divider = itemView.findViewById(R.id.breadcrumb_divider)
        }
    }
}
