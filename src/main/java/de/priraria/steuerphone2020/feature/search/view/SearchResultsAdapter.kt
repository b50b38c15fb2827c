/*
 * RecyclerView adapter that lists search entries, showing each title with the first breadcrumb
 * item beneath it. A debounced click anywhere on the row container hands the whole entry back to
 * the caller. updateItems replaces the list and redraws all rows; the adapter keeps no other state
 * between updates.
 */
package de.priraria.steuerphone2020.feature.search.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import de.priraria.steuerphone2020.R
import de.priraria.steuerphone2020.feature.search.model.SearchEntry
import de.priraria.steuerphone2020.global.extensions.setDebounceOnClickListener

class SearchResultsAdapter(
    private val context: Context,
    @LayoutRes private val layoutRes: Int,
    private var items: List<SearchEntry>,
    private val itemClickListener: (SearchEntry) -> Unit

) : RecyclerView.Adapter<SearchResultsAdapter.SearchResultsItemViewHolder>() {

    class SearchResultsItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val searchResultTitleTextView: TextView = view.findViewById(R.id.searchResultTitleTextView)
        val searchResultBreadcrumbTextView: TextView = view.findViewById(R.id.searchResultBreadCrumbTextView)
        val searchResultItemContainer: LinearLayout = view.findViewById(R.id.searchResultItemContainer)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchResultsItemViewHolder {
        val view = LayoutInflater.from(context).inflate(layoutRes, parent, false)
        return SearchResultsItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: SearchResultsItemViewHolder, position: Int) {
        val item = items[position]
        holder.searchResultTitleTextView.text = item.title
        // An empty breadcrumb list throws on index 0, and the catch shows a blank line instead,
        // e.g. [] gives "" while ["A", "B"] gives "A".
        try {
            holder.searchResultBreadcrumbTextView.text = item.breadcrumb[0]
        } catch (ex: Exception) {
            holder.searchResultBreadcrumbTextView.text = ""
        }

        // The listener sits on the container so the whole row is clickable; rebinding a recycled
        // row replaces the listener left from its old entry.
        holder.searchResultItemContainer.setDebounceOnClickListener {
            itemClickListener(item)
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    fun updateItems(items: List<SearchEntry>) {
        this.items = items
        // Full refresh with no diffing; the list passed in is kept as given, so later changes to
        // it show only after another notify.
        this.notifyDataSetChanged()
    }
}
